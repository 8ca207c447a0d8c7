// Stand-in for the server program on the PC, which can't be had here: it listens on TCP port
// 1453, takes the app's connections one after another and prints the command that each carries.
// Run it with: java stubs/pc/PcServer.java
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PcServer {
    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(1453)) {
            System.out.println("Listening on port 1453");
            while (true) {
                try (Socket s = server.accept()) {
                    System.out.println(new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
    }
}
