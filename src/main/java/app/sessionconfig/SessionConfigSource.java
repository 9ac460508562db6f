/*
 * Abstracts where session settings come from: an enabled flag, a sampling rate, a restart timeout
 * and a refresh call taking a continuation.
 */
package app.sessionconfig;

import async.Completion;

import duration.TimeSpan;

import results.NoResult;

public interface SessionConfigSource {
    Boolean isSessionEnabled();

    Double getSessionSamplingRate();

    TimeSpan getSessionRestartTimeout();

    Object refresh(Completion<? super NoResult> continuation);
}
