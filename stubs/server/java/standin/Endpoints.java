// Stand-in for the broker's backend: one area of its HTTP API (start chain, user, trade, ...).
package standin;

public interface Endpoints {
    void register(Router router, Store store);
}
