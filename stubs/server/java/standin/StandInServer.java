// Stand-in for the broker's backend servers the app talks to: its HTTP APIs (all host roles on one
// port, default 18080) and its TCP quote push (default 18081), on localhost, with data seeded from
// stubs/server/seed.json. System properties: standin.http.port, standin.tcp.port, standin.seed
// (seed file path), standin.tick.ms (price step interval, 0 = off), standin.verbose.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private final Store store;
    private final Router router;
    private final QuotePushServer push;
    private HttpServer http;
    private ExecutorService executor;

    public StandInServer() throws IOException {
        this(Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json")));
    }

    public StandInServer(Path seedFile) throws IOException {
        store = Store.load(seedFile);
        router = new Router(store);
        push = new QuotePushServer(store);
        for (Endpoints area : areas()) {
            area.register(router, store);
        }
    }

    /** The API areas; each area's endpoints live in its own file. */
    private List<Endpoints> areas() {
        return Arrays.asList(
                new StartEndpoints(this),
                new ShellEndpoints(),
                new BasicEndpoints(),
                new UserEndpoints(),
                new QuoteEngineEndpoints(),
                new WatchlistEndpoints(),
                new TradeEndpoints(),
                new ChartEndpoints(),
                new MarketEndpoints(),
                new StockDetailEndpoints(),
                new NewsEndpoints(),
                new DerivativeEndpoints(),
                new ObjectEndpoints());
    }

    public StandInServer start() throws IOException {
        push.start(Integer.getInteger("standin.tcp.port", 18081));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("standin.http.port", 18080)), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", router::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        push.stop();
    }

    public Store getStore() {
        return store;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getTcpPort() {
        return push.getPort();
    }

    public QuotePushServer getPush() {
        return push;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stand-in server: http://localhost:" + server.getHttpPort() + " tcp localhost:" + server.getTcpPort());
        Thread.currentThread().join();
    }
}
