package app.sessionconfig;

import async.Completion;

import functions.BiCallback;

import java.util.Map;

import org.json.JSONObject;

import results.NoResult;

/**
 * Loads the remote configuration and hands it to one of two handlers, chosen by whether the
 * response is JSON; each handler also receives a completion.
 */
public interface ConfigFetcher {
    /**
     * Fetch the current configuration from a source.
     *
     * @param headers A map of headers to include in the request.
     * @param responseHandler A function to call if the response is of type json.
     * @param textHandler A function to call if the response is not of that type.
     */
    Object fetch(Map<String, String> headers,
                 BiCallback<? super JSONObject, ? super Completion<? super NoResult>, ?> responseHandler,
                 BiCallback<? super String, ? super Completion<? super NoResult>, ?> textHandler,
                 Completion<? super NoResult> continuation);
}
