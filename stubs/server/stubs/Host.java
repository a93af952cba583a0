/*
 * The host's set-up of the stand-ins, shared by the start example and the tests: starts the stand-in web API
 * on this machine and points the Remote Config and Realtime Database stand-ins at copies of stubs/data's
 * files in which "{base}" is that server's URL.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Host {
    private Host() {
    }

    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        String base = server.start();
        File dir = Files.createTempDirectory("journey").toFile();
        System.setProperty("journey.remoteconfig", copy("remote_config.properties", dir, base));
        System.setProperty("journey.database", copy("database.json", dir, base));
        return server;
    }

    private static String copy(String name, File dir, String base) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8);
        File out = new File(dir, name);
        Files.write(out.toPath(), text.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        return out.getPath();
    }
}
