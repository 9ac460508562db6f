package util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the config of the current VPN connection in the app's files; "" clears it.
 */
public final class ConfigStore {
    public static final String FILE_NAME = "current_config";

    public static void save(String config, Context context) throws IOException {
        try (FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        }
    }
}
