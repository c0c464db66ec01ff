/*
 * Keeps subscriptions alive across reconnects and turns server frames into domain streams.
 * connectServer starts a daemon reader thread for each Connection; that thread connects, calls
 * onConnected, then loops reading frames into dispatch until an IOException sends it to
 * onConnectionLost. The shared state is the reference-counted topics map: subscribe and
 * unsubscribe change it under the object lock and send only the changes, and onConnected resends
 * all of it. The Handler carries the heartbeat, the delayed reconnect and every listener callback.
 * request builds one-off HTTP reads that run on the io scheduler.
 */
package com.yx.quote.conduct;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.yx.quote.QuoteLog;
import com.yx.quote.conduct.http.QuoteHttpLoader;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.conduct.http.api.request.CryptosMultiKLineRequest;
import com.yx.quote.conduct.http.api.request.CryptosRealtimeRequest;
import com.yx.quote.conduct.http.api.request.MultipleRankRequest;
import com.yx.quote.conduct.http.api.request.TickProRequest;
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse;
import com.yx.quote.conduct.http.api.response.TickResponse;
import com.yx.quote.conduct.http.api.response.TimeSharingProResponse;
import com.yx.quote.conduct.http.api.response.TimeSharingResponse;
import com.yx.quote.conduct.packet.BaseInPacket;
import com.yx.quote.conduct.packet.PushMessageInPacket;
import com.yx.quote.conduct.packet.QuotePushInPacket;
import com.yx.quote.conduct.packet.QuoteSubscribeInPacket;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.error.ErrorInfo;
import com.yx.quote.domainmodel.model.quote.data.KLineData;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.CapFlowStream;
import com.yx.quote.domainmodel.stream.CapNetStream;
import com.yx.quote.domainmodel.stream.ChipDistributionStream;
import com.yx.quote.domainmodel.stream.CryptosRankStream;
import com.yx.quote.domainmodel.stream.DealStaticsExchangeStream;
import com.yx.quote.domainmodel.stream.DealStaticsStream;
import com.yx.quote.domainmodel.stream.DeepOrderBookStream;
import com.yx.quote.domainmodel.stream.DepthChartStream;
import com.yx.quote.domainmodel.stream.ExtStockStream;
import com.yx.quote.domainmodel.stream.KLineStream;
import com.yx.quote.domainmodel.stream.MultiKLineStream;
import com.yx.quote.domainmodel.stream.MultipleRankStream;
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream;
import com.yx.quote.domainmodel.stream.OptionChainStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;
import com.yx.quote.domainmodel.stream.StocksStream;
import com.yx.quote.domainmodel.stream.TickProStream;
import com.yx.quote.domainmodel.stream.TickStream;
import com.yx.quote.domainmodel.stream.TimeSharingProStream;
import com.yx.quote.domainmodel.stream.TimeSharingStream;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import quote.proto.api.message.model.SubscribeRequest;

/**
 * The quote engine's way to the servers: one TCP connection to the quote node for pushes (framed
 * as BaseInPacket describes) and the HTTP loader for one-off reads. After connecting it logs in,
 * subscribes every topic still wanted, and sends a heartbeat every 15 s. A lost connection is
 * retried after 3, 6 and 9 s; after that a new node is looked up.
 */
public class ConductRepository {
    private static final String TAG = "ConductRepository";
    /**
     * Command codes written as the second int of each frame and compared in dispatch.
     */
    public static final int CMD_SUBSCRIBE = 1;
    public static final int CMD_UNSUBSCRIBE = 2;
    public static final int CMD_PUSH = 3;
    public static final int CMD_HEARTBEAT = 4;
    public static final int CMD_LOGIN = 5;
    public static final int CMD_MESSAGE = 6;
    /**
     * The connect timeout goes to Socket.connect, and HEARTBEAT_MS is the gap between heartbeats.
     * RETRY_MS is multiplied by the failure count to space out reconnects.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final long HEARTBEAT_MS = 15000;
    private static final long RETRY_MS = 3000;
    private static final int MAX_RETRIES = 3;

    /**
     * What the app tells the engine about itself and the user, and where server messages go.
     */
    public interface ConductAdapter {
        int getAppType();

        long getAppVersionCode();

        String getDeviceId();

        int getLangType();

        long getUserId();

        String getUserToken();

        boolean isAppVisible();

        /**
         * Called directly on the reader thread, not posted to the handler.
         */
        void receivedPushMsg(PushMessageInPacket pushMessageInPacket);

        void showToast(String msg);
    }

    /**
     * Receives, on the handler's thread, the streams pushed and the answers to subscriptions.
     */
    public interface PacketListener {
        void onStreams(List<DomainModelStream> streams);

        void onSubscribed(int seq, int result);
    }

    /**
     * Runs the heartbeat and reconnect tasks and every PacketListener callback; reader threads
     * post to it rather than calling listeners themselves.
     */
    private final Handler handler;
    private final QuoteHttpLoader httpLoader;
    /**
     * Run once the reconnect attempts on the current node are used up, with failures reset to 0
     * first.
     */
    private final Runnable siteChooser;
    private final ConductAdapter adapter;
    /**
     * Maps each topic to how many subscribe calls still want it. A topic is in the map exactly
     * while its count is at least 1, and the keys are the set resent after every login.
     */
    private final Map<String, Integer> topics = new ConcurrentHashMap<>();
    /**
     * Packet sequence counter shared by all connections. The first packet gets 1, which leaves 0
     * free to mean "not sent".
     */
    private final AtomicInteger seq = new AtomicInteger();
    /**
     * Kept as fields so removeCallbacks can cancel exactly these posted instances; a new method
     * reference each time would be a different object and would not match.
     */
    private final Runnable heartbeat = this::sendHeartbeat;
    private final Runnable reconnect = this::reConnectServer;
    /**
     * Starts true, so isStop reports stopped until the first connectServer. Once stop sets it,
     * losing a connection no longer schedules a retry.
     */
    private volatile boolean stopped = true;
    /**
     * The current connection, or null. It is cleared before the old connection is closed, so that
     * connection's reader thread can tell it is stale.
     */
    private volatile Connection connection;
    private volatile PacketListener listener;
    /**
     * The last node and source, reused by reConnectServer and guarded by the object lock.
     */
    private String tcpUrl;
    private int source;
    /**
     * Counts connections lost in a row since the last successful connect; it is reset in
     * onConnected and before siteChooser runs.
     */
    private int failures;

    public ConductRepository(Context context, Handler handler, QuoteHttpLoader httpLoader, Runnable siteChooser, ConductAdapter adapter) {
        this.handler = handler;
        this.httpLoader = httpLoader;
        this.siteChooser = siteChooser;
        this.adapter = adapter;
    }

    public void setPacketListener(PacketListener listener) {
        this.listener = listener;
    }

    /**
     * Connects to tcp://host:port, replacing any current connection. source tells where the node
     * came from (1 lookup, 2 fallback IP, 3 cache).
     */
    public synchronized void connectServer(String tcpUrl, int source) {
        QuoteLog.i(TAG, "connectServer " + tcpUrl + " source " + source);
        this.tcpUrl = tcpUrl;
        this.source = source;
        stopped = false;
        // Drops a pending retry so it cannot restart the connection after this call.
        handler.removeCallbacks(reconnect);
        // The old connection's reader thread then finds itself stale in onConnectionLost and ends
        // without retrying.
        closeConnection();
        Uri uri = Uri.parse(tcpUrl);
        connection = new Connection(uri.getHost(), uri.getPort());
        // The thread does the blocking connect and the reads; it is a daemon, so it never keeps
        // the process alive on its own.
        Thread thread = new Thread(connection, "quote-tcp");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void reConnectServer() {
        // Does nothing before the first connectServer, because there is no node yet.
        if (tcpUrl != null) {
            connectServer(tcpUrl, source);
        }
    }

    public synchronized void stop() {
        // Set before closing, so the onConnectionLost that fires when the socket closes schedules
        // nothing, and neither a retry nor a heartbeat survives the stop.
        stopped = true;
        handler.removeCallbacks(reconnect);
        handler.removeCallbacks(heartbeat);
        closeConnection();
    }

    public boolean isStop() {
        return stopped;
    }

    public boolean isConnected() {
        Connection current = connection;
        // Connected here means logged in, not just TCP-connected: loggedIn turns true only in
        // onConnected and false when the connection closes.
        return current != null && current.loggedIn;
    }

    /**
     * Wants pushes for the topics. Topics new to the connection are sent at once; the answer
     * comes to the listener under the returned seq, or 0 when nothing had to be sent.
     */
    public synchronized int subscribe(Collection<String> wanted) {
        // Example: with A already held once, subscribe([A, B]) raises A to 2, sets B to 1, and
        // sends only B. A later subscribe([B]) sends nothing and returns 0, and a topic listed
        // twice in one call counts twice but is sent once. Counts are kept even when send returns
        // 0, because onConnected resends every key.
        List<String> added = new ArrayList<>();
        for (String topic : wanted) {
            Integer count = topics.get(topic);
            topics.put(topic, count == null ? 1 : count + 1);
            if (count == null) {
                added.add(topic);
            }
        }
        return added.isEmpty() ? 0 : send(CMD_SUBSCRIBE, added);
    }

    /**
     * Drops one want of each topic; a topic nobody wants any more is unsubscribed.
     */
    public synchronized void unsubscribe(Collection<String> unwanted) {
        // Topics that were never subscribed are ignored. Example: B at 2 drops to 1 and nothing is
        // sent; at 1 it leaves the map and goes into the unsubscribe packet. While disconnected,
        // the send is skipped and the next login resends only the keys that remain.
        List<String> removed = new ArrayList<>();
        for (String topic : unwanted) {
            Integer count = topics.get(topic);
            if (count == null) {
                continue;
            }
            if (count <= 1) {
                topics.remove(topic);
                removed.add(topic);
            } else {
                topics.put(topic, count - 1);
            }
        }
        if (!removed.isEmpty()) {
            send(CMD_UNSUBSCRIBE, removed);
        }
    }

    private int send(int command, List<String> topicList) {
        // Encodes the topic list into a SubscribeRequest message that becomes the packet body.
        return send(command, SubscribeRequest.ADAPTER.encode(new SubscribeRequest.Builder().setTopics(topicList).build()));
    }

    /**
     * Sends a packet on the current connection; returns its seq, or 0 when not connected (the
     * topics are then sent after the next login).
     */
    private int send(int command, byte[] body) {
        // Reads the volatile field once, so a concurrent replacement cannot swap the connection
        // between the check and the write. Only the login packet may go out before loggedIn is
        // set.
        Connection current = connection;
        if (current == null || !current.loggedIn && command != CMD_LOGIN) {
            return 0;
        }
        // The seq is taken before writing, so a failed write still uses up a number.
        int packetSeq = seq.incrementAndGet();
        try {
            current.write(command, packetSeq, body);
            return packetSeq;
        } catch (IOException e) {
            QuoteLog.w(TAG, "send " + command + " failed: " + e);
            // Closing the socket makes the reader thread's blocking read fail, which runs
            // onConnectionLost and schedules the retry.
            current.close();
            return 0;
        }
    }

    private void sendHeartbeat() {
        // Runs on the handler and reschedules itself only while logged in, so the chain ends by
        // itself once the connection drops.
        if (isConnected()) {
            send(CMD_HEARTBEAT, new byte[0]);
            handler.postDelayed(heartbeat, HEARTBEAT_MS);
        }
    }

    private byte[] loginBody() {
        // Collects the login fields from the adapter as JSON sent in UTF-8. If a put fails, the
        // error is logged and the fields added so far are still sent.
        JSONObject login = new JSONObject();
        try {
            login.put("appType", adapter.getAppType());
            login.put("versionCode", adapter.getAppVersionCode());
            login.put("deviceId", adapter.getDeviceId());
            login.put("langType", adapter.getLangType());
            login.put("userId", adapter.getUserId());
            login.put("userToken", adapter.getUserToken());
            login.put("visible", adapter.isAppVisible());
        } catch (JSONException e) {
            QuoteLog.e(TAG, e.toString());
        }
        return login.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** login is built before the lock is taken: reading the user locks the user manager, whose login events subscribe here. */
    private synchronized void onConnected(Connection connected, byte[] login) {
        // A connection that connectServer replaced while it was still connecting is ignored; its
        // thread keeps going until its closed socket throws.
        if (connected != connection) {
            return;
        }
        failures = 0;
        // Login goes out while loggedIn is still false, since send lets CMD_LOGIN through.
        // loggedIn is set only afterwards, which lets the subscribe below pass send's check.
        send(CMD_LOGIN, login);
        connected.loggedIn = true;
        if (!topics.isEmpty()) {
            // Every key goes out once, whatever its count.
            send(CMD_SUBSCRIBE, new ArrayList<>(topics.keySet()));
        }
        // Removing first keeps exactly one heartbeat chain running, even if an earlier one was
        // still queued.
        handler.removeCallbacks(heartbeat);
        handler.postDelayed(heartbeat, HEARTBEAT_MS);
        adapter.showToast("quote connected " + tcpUrl);
    }

    private synchronized void onConnectionLost(Connection lost, IOException e) {
        // Ignores the loss of a replaced or deliberately closed connection, and any loss after
        // stop, so only the live connection triggers a retry.
        if (lost != connection || stopped) {
            return;
        }
        QuoteLog.w(TAG, "connection lost: " + e);
        connection = null;
        handler.removeCallbacks(heartbeat);
        // failures picks the delay: a first loss waits RETRY_MS times 1, a second times 2, a third
        // times 3. A fourth loss in a row exceeds MAX_RETRIES, resets the count and runs
        // siteChooser instead. Any successful connect in between restarts the count in
        // onConnected.
        if (++failures > MAX_RETRIES) {
            failures = 0;
            siteChooser.run();
        } else {
            handler.postDelayed(reconnect, RETRY_MS * failures);
        }
    }

    private void closeConnection() {
        Connection current = connection;
        // Clearing the field before close is what makes the closed connection stale in
        // onConnectionLost.
        connection = null;
        if (current != null) {
            current.close();
        }
    }

    /**
     * Reads one whole packet and hands its content on.
     */
    private void dispatch(ByteBuffer packet) {
        // Offsets count from the frame start, including the length int the reader put back: the
        // command is at 4, the seq at 8 and the result at 12, as write lays them out.
        int command = packet.getInt(4);
        if (command == CMD_PUSH) {
            QuotePushInPacket push = new QuotePushInPacket(adapter.getLangType());
            push.parser(packet, null);
            List<DomainModelStream> streams = push.getStreams();
            // A push parses into either a list or one stream. The single stream is wrapped so the
            // listener always gets a list, and a push that yields neither is dropped.
            if (streams == null && push.getStream() != null) {
                streams = Collections.singletonList(push.getStream());
            }
            PacketListener current = listener;
            // The listener is read once and the call posted, so onStreams runs on the handler's
            // thread; with no listener set, the streams are discarded.
            if (streams != null && current != null) {
                List<DomainModelStream> pushed = streams;
                handler.post(() -> current.onStreams(pushed));
            }
        } else if (command == CMD_SUBSCRIBE || command == CMD_UNSUBSCRIBE) {
            QuoteSubscribeInPacket answer = new QuoteSubscribeInPacket();
            answer.parser(packet, null);
            PacketListener current = listener;
            // Only subscribe answers reach the listener, carrying the seq that subscribe returned.
            // Unsubscribe answers are parsed and then dropped.
            if (command == CMD_SUBSCRIBE && current != null) {
                handler.post(() -> current.onSubscribed(answer.getSeq(), answer.getResult()));
            }
        } else if (command == CMD_MESSAGE) {
            PushMessageInPacket message = new PushMessageInPacket();
            message.parser(packet, null);
            adapter.receivedPushMsg(message);
        } else if (packet.getInt(12) != 0) {
            QuoteLog.w(TAG, "command " + command + " answered " + packet.getInt(12));
        }
    }

    /**
     * One TCP connection and its reading thread.
     */
    private final class Connection implements Runnable {
        private final String host;
        private final int port;
        /**
         * Created unconnected. Closing it from another thread makes a pending connect or read
         * throw, which ends the reader thread.
         */
        private final Socket socket = new Socket();
        /**
         * Set once the socket connects. write throws while it is still null, so a send that races
         * the connect fails as an IOException.
         */
        private DataOutputStream out;
        /**
         * Set by onConnected after login and cleared by close; while false, send refuses
         * everything except login.
         */
        private volatile boolean loggedIn;

        Connection(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            try {
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // onConnected runs on this thread, so the login and subscription packets are
                // written before the first frame is read.
                onConnected(this, loginBody());
                while (true) {
                    int length = in.readInt();
                    // Each frame starts with its total length, header included. A value smaller
                    // than the header cannot be a frame, so it drops the connection.
                    if (length < BaseInPacket.HEADER_LENGTH) {
                        throw new IOException("bad packet length " + length);
                    }
                    byte[] bytes = new byte[length];
                    // The length already read is written back into the first four bytes, so
                    // dispatch sees the whole frame at the offsets write uses; only length - 4
                    // bytes remain to read. Example: length 20 reads 16 more bytes into positions
                    // 4 to 19.
                    ByteBuffer.wrap(bytes).putInt(length);
                    in.readFully(bytes, 4, length - 4);
                    dispatch(ByteBuffer.wrap(bytes));
                }
            } catch (IOException e) {
                // Every connect or read failure ends the thread here, including one caused by
                // close() from elsewhere; onConnectionLost decides whether it counts.
                close();
                onConnectionLost(this, e);
            }
        }

        /**
         * Synchronized, so frames from the heartbeat on the handler and from subscribe calls on
         * other threads never interleave on the stream. Each frame is the total length, the
         * command, the seq, a zero result field, then the body.
         */
        synchronized void write(int command, int packetSeq, byte[] body) throws IOException {
            if (out == null) {
                throw new IOException("not connected");
            }
            out.writeInt(BaseInPacket.HEADER_LENGTH + body.length);
            out.writeInt(command);
            out.writeInt(packetSeq);
            out.writeInt(0);
            out.write(body);
            out.flush();
        }

        void close() {
            // Clears loggedIn first so sends stop passing the check; closing a socket that is
            // already closed has no further effect.
            loggedIn = false;
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /**
     * Reads the stream's data over HTTP: emits one filled copy of the stream, its source
     * "request", with an error instead of data when the call fails.
     */
    public Observable<DomainModelStream> request(DomainModelStream stream) {
        // Works on a clone, so the caller's stream is not filled or marked. The first instanceof
        // branch that matches picks the HTTP call, and its lambda writes the response data into
        // the clone.
        DomainModelStream target = stream.clone();
        target.setSource(DomainModelStream.SOURCE_REQUEST);
        target.putTimeLinkNode(System.currentTimeMillis(), "request start");
        int lang = adapter.getLangType();
        Observable<DomainModelStream> call;
        if (target instanceof RealtimeStream) {
            RealtimeStream s = (RealtimeStream) target;
            // Stream type 2 takes the crypto endpoint, with the ids in a request body; other types
            // query by ids, page and language.
            if (s.getStreamType() == 2) {
                CryptosRealtimeRequest req = new CryptosRealtimeRequest();
                req.ids = new ArrayList<>(s.getIdMap().values());
                call = load(target, httpLoader.queryCryptosRealtimes(req), data -> s.setInfos(data.toQuoteInfos()));
            } else {
                call = load(target, httpLoader.queryRealtimes(s.getIdMap().values(), s.getQuotePage(), lang), data -> s.setInfos(data.toQuoteInfos()));
            }
        } else if (target instanceof KLineStream) {
            KLineStream s = (KLineStream) target;
            call = load(target, httpLoader.queryKLineDatas(s.getId(), String.valueOf(s.getType()), String.valueOf(s.getFromTime()),
                    String.valueOf(s.getDirect()), String.valueOf(s.getCount()), s.getQuoteLevel()), data -> {
                s.setPrice_base(data.priceBase);
                s.setDatas(data.toKLineDatas());
            });
        } else if (target instanceof MultiKLineStream) {
            call = requestMultiKLine((MultiKLineStream) target);
        } else if (target instanceof MultipleRankStream) {
            MultipleRankStream s = (MultipleRankStream) target;
            call = load(target, httpLoader.queryMultiRankStockDatas(new MultipleRankRequest(s.getRankInfoList())), data -> data.fill(s.getRankInfoList()));
        } else if (target instanceof CryptosRankStream) {
            CryptosRankStream s = (CryptosRankStream) target;
            call = load(target, httpLoader.queryCryptosRank(s.buildRequestParam()), data -> s.setInfos(data.toQuoteInfos()));
        } else if (target instanceof StocksStream) {
            StocksStream s = (StocksStream) target;
            call = load(target, httpLoader.searchStocks(s.getKeyword(), s.getFrom(), s.getSize(), s.getFilter(0), s.getFilter(1), s.getFilter(2),
                    s.getFilter(3), s.getFilter(4), s.getDailyMargin(), s.getFilter(5), s.getFilter(6), s.getFilter(7)), data -> s.setStocks(data.toStocks()));
        } else if (target instanceof MultipleTimeSharingStream) {
            MultipleTimeSharingStream s = (MultipleTimeSharingStream) target;
            call = load(target, httpLoader.queryMultipleTimeSharing(s.getIds(), String.valueOf(s.getType()), s.getQuoteLevel()), data -> s.setDataInfos(data.toDataInfos()));
        } else if (target instanceof TimeSharingStream) {
            TimeSharingStream s = (TimeSharingStream) target;
            call = load(target, httpLoader.queryTimeSharing(s.getId(), String.valueOf(s.getType()), s.getQuoteLevel(), 0, null), data -> {
                s.setPrice_base(data.priceBase);
                s.setDatas(data.toTimeSharingDatas());
            });
        } else if (target instanceof TimeSharingProStream) {
            TimeSharingProStream s = (TimeSharingProStream) target;
            call = load(target, httpLoader.queryTimeSharingPro(s.getId(), String.valueOf(s.getDays()), s.getQuoteLevel(), s.getSession(), null), data -> {
                s.setPrice_base(data.priceBase);
                if (data.list != null) {
                    for (TimeSharingProResponse.Session session : data.list) {
                        s.addData(session.date, session.state, TimeSharingResponse.Point.toDatas(session.list, data.priceBase));
                    }
                }
            });
        } else if (target instanceof TickStream) {
            TickStream s = (TickStream) target;
            call = load(target, httpLoader.queryTick(s.getId(), s.getSeq(), s.getTradeTime(), s.getCount(), s.getType(), s.getQuoteLevel()), data -> {
                s.setPrice_base(data.priceBase);
                s.setDatas(data.toTickDatas());
            });
        } else if (target instanceof TickProStream) {
            TickProStream s = (TickProStream) target;
            TickProRequest req = new TickProRequest(s.getId().getMarket(), s.getId().getSymbol(), s.getPageContext(), s.getSession(), s.getCount(), s.getQuoteLevel());
            call = load(target, httpLoader.queryTickPro(req), data -> {
                s.setPrice_base(data.priceBase);
                s.setDatas(TickResponse.Tick.toDatas(data.list, data.priceBase));
                s.tradeTime = data.tradeTime;
                s.startSeqId = data.startSeqId;
                s.pageSession = data.session;
            });
        } else if (target instanceof DeepOrderBookStream) {
            DeepOrderBookStream s = (DeepOrderBookStream) target;
            call = load(target, httpLoader.sendDeepBookStream(s.getId(), lang, s.isMerge()), data -> s.setDeepOrderData(data.toDeepOrderData()));
        } else if (target instanceof DepthChartStream) {
            DepthChartStream s = (DepthChartStream) target;
            call = load(target, httpLoader.sendDepthChartStream(s.getId(), lang), data -> s.setDepthChartQuoteData(data.toDepthChartData()));
        } else if (target instanceof CapFlowStream) {
            CapFlowStream s = (CapFlowStream) target;
            call = load(target, httpLoader.queryCapFlow(s.getId().getId(), String.valueOf(s.getType())), data -> {
                s.setPrice_base(data.priceBase);
                s.setData(data.toCapFlowData());
            });
        } else if (target instanceof CapNetStream) {
            CapNetStream s = (CapNetStream) target;
            call = load(target, httpLoader.queryCapNet(s.getId().getId(), String.valueOf(s.getType())), data -> {
                s.setPrice_base(data.getPriceBase());
                s.setDatas(data.toCapNetDatas());
            });
        } else if (target instanceof ChipDistributionStream) {
            ChipDistributionStream s = (ChipDistributionStream) target;
            call = load(target, httpLoader.queryChipDistribution(s.getStockId(), s.getCount(), s.getRights(), s.getNextPageRef()), data -> s.setData(data.toData()));
        } else if (target instanceof DealStaticsStream) {
            DealStaticsStream s = (DealStaticsStream) target;
            StockID id = s.getId();
            call = load(target, httpLoader.queryDealStatics(id.getMarket(), id.getSymbol(), id.getGreyMarket(), s.getType(), s.getBidAskType(), 0,
                    s.getTradeDay(), s.getSortType(), s.getSortDirection()), data -> {
                // Trims the price rows to the page size when one is set: a page size of 20 with 50
                // rows keeps the first 20, and a page size of 0 keeps all of them.
                if (s.getPageSize() > 0 && data.priceData != null && data.priceData.size() > s.getPageSize()) {
                    data.priceData = data.priceData.subList(0, s.getPageSize());
                }
                s.setDealStaticsData(data);
            });
        } else if (target instanceof DealStaticsExchangeStream) {
            DealStaticsExchangeStream s = (DealStaticsExchangeStream) target;
            StockID id = s.getId();
            call = load(target, httpLoader.queryDealStaticsExchange(id.getMarket(), id.getSymbol(), id.getGreyMarket(), s.getType(), s.getBidAskType(), 0,
                    s.getTradeDay(), s.getSortType(), s.getSortDirection()), s::setDealStaticsData);
        } else if (target instanceof ExtStockStream) {
            ExtStockStream s = (ExtStockStream) target;
            call = load(target, httpLoader.queryExtQuote(s.getMain(), s.getAh(), s.getAdrh()), data -> {
                s.setAHStockData(data.toAhStockData());
                s.setADRHStockData(data.toAdrhStockData());
            });
        } else if (target instanceof OptionChainStream) {
            OptionChainStream s = (OptionChainStream) target;
            call = load(target, httpLoader.queryOptionChain(s.getId().getMarket(), s.getId().getCode(), s.getMaturityDate(), s.getPrice(),
                    s.getCount(), s.getDirection(), s.getOptionType()), data -> {
                s.setCall(data.call);
                s.setPut(data.put);
            });
        } else {
            // An unknown stream type still emits once, with error -1, instead of failing the
            // Observable.
            target.setError(new ErrorInfo(-1, "no request for " + target.getClass().getSimpleName()));
            call = Observable.just(target);
        }
        // Only the subscription moves to the io scheduler; the caller chooses where to observe.
        return call.subscribeOn(Schedulers.io());
    }

    private <R> Observable<DomainModelStream> load(DomainModelStream target, Observable<QuoteHttpResponse<R>> call, Consumer<R> fill) {
        // Turns a loader call into at most one emission of target. A null call means the loader
        // does not serve this request and yields error -1 at once.
        if (call == null) {
            target.setError(new ErrorInfo(-1, "not served"));
            return Observable.just(target);
        }
        // Only the first response is used. An unsuccessful response, or one without data, sets the
        // server's code and message as the error; otherwise fill writes the data. The "request
        // end" time node is added only when a response arrived.
        return call.take(1).map(response -> {
            if (!response.isSuccess() || response.getData() == null) {
                target.setError(new ErrorInfo(response.getCode(), response.getMsg()));
            } else {
                fill.accept(response.getData());
            }
            target.putTimeLinkNode(System.currentTimeMillis(), "request end");
            return target;
        }).onErrorReturn(e -> {
            QuoteLog.w(TAG, target.getKeyValue() + " failed: " + e);
            target.setError(new ErrorInfo(-1, String.valueOf(e.getMessage())));
            return target;
        });
    }

    /**
     * Crypto pairs come in one batch call; other securities one K-line call each.
     */
    private Observable<DomainModelStream> requestMultiKLine(MultiKLineStream s) {
        if (s.getStreamType() == 2) {
            return load(s, httpLoader.queryCryptosMultiKLine(new CryptosMultiKLineRequest(s.getIdMap().values(), s.getType(), s.getFromTime(), s.getCount())),
                    data -> s.setDatas(data.toKLineDatas()));
        }
        // Filled by the per-id calls; concatMap runs them one at a time, so this plain HashMap
        // never sees concurrent puts.
        Map<String, List<KLineData>> datas = new HashMap<>();
        // Copying the ids fixes the set and order of the calls. Each load emits s with or without
        // data; ignoreElements drops those emissions, and s is emitted once at the end with the
        // whole map. Example: three ids make three calls in order, then one stream holding up to
        // three entries. A failed id leaves its error on s and no entry while the rest continue,
        // and price_base ends as the value from the last successful response.
        return Observable.fromIterable(new ArrayList<>(s.getIdMap().values()))
                .concatMap((SecuID id) -> load(s, httpLoader.queryKLineDatas(id, String.valueOf(s.getType()), String.valueOf(s.getFromTime()),
                        String.valueOf(s.getDirect()), String.valueOf(s.getCount()), s.getQuoteLevel()), data -> {
                    s.setPrice_base(data.priceBase);
                    datas.put(id.getId(), data.toKLineDatas());
                }))
                .ignoreElements()
                .andThen(Observable.fromCallable(() -> {
                    // Runs only after every per-id call has completed.
                    s.setDatas(datas);
                    return (DomainModelStream) s;
                }));
    }
}
