/*
 * Builds quote streams, reads them once over HTTP, or watches them: each watch pairs a stream with
 * its Rx emitter, a polling loop and the TCP topics it subscribed. As the repository's packet
 * listener, the manager matches every pushed stream and every subscribe answer against the live
 * watches by class, security key and seq. Realtime pushes are merged into a shared per-security
 * cache, which HTTP reads refill. setRepository must be called before any read or watch, because
 * every path goes through the repository.
 */
package com.yx.quote.domainmodel.manager;

import com.yx.quote.QuoteLog;
import com.yx.quote.conduct.ConductRepository;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.conduct.http.api.request.TickProRequest;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.error.ErrorInfo;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.CapFlowStream;
import com.yx.quote.domainmodel.stream.CapNetStream;
import com.yx.quote.domainmodel.stream.ChipDistributionStream;
import com.yx.quote.domainmodel.stream.DealStaticsExchangeStream;
import com.yx.quote.domainmodel.stream.DealStaticsStream;
import com.yx.quote.domainmodel.stream.DeepOrderBookStream;
import com.yx.quote.domainmodel.stream.DepthChartStream;
import com.yx.quote.domainmodel.stream.ExtStockStream;
import com.yx.quote.domainmodel.stream.KLineStream;
import com.yx.quote.domainmodel.stream.MultipleRankStream;
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream;
import com.yx.quote.domainmodel.stream.OptionChainStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;
import com.yx.quote.domainmodel.stream.StocksStream;
import com.yx.quote.domainmodel.stream.TickProStream;
import com.yx.quote.domainmodel.stream.TickStream;
import com.yx.quote.domainmodel.stream.TimeSharingProStream;
import com.yx.quote.domainmodel.stream.TimeSharingStream;
import com.yx.quote.domainmodel.stream.bean.RankInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The quote engine's front: screens build a stream with one of the build*Stream factories, then
 * read it once with requestStream or keep it live with beginWatchStream. A watched stream is read
 * over HTTP at once and again every interval seconds; when it is subscribed, its topics are also
 * subscribed on the TCP connection and every push for its securities is emitted as a stream
 * whose source is "push". Pushed realtime quotes are merged into the last known quote of the
 * security, section by section, keeping the newer one unless mergeQuoteIgnoreTime is on.
 */
public class QuoteManager implements ConductRepository.PacketListener {
    private static final String TAG = "QuoteManager";
    /**
     * Static and volatile, so one switch set through mergeQuoteIgnoreTime holds for every manager
     * and is seen by the push thread; merge reads it.
     */
    private static volatile boolean sMergeIgnoreTime;

    /**
     * The list is copy-on-write, so onStreams, onSubscribed and endWatchAll loop over a snapshot
     * while watches are added or removed during delivery, and no ConcurrentModificationException
     * can occur.
     */
    private final List<Watch<?>> watches = new CopyOnWriteArrayList<>();
    /**
     * The last known quote per security key; remember fills it from reads and mergePush from
     * pushes, and release clears it.
     */
    private final Map<String, QuoteInfo> latestInfos = new ConcurrentHashMap<>();
    private ConductRepository repository;
    private boolean logOpen;

    /**
     * Registering as listener is what routes pushes to onStreams and subscribe answers to
     * onSubscribed.
     */
    public void setRepository(ConductRepository repository) {
        this.repository = repository;
        repository.setPacketListener(this);
    }

    public void setLogOpen(boolean logOpen) {
        this.logOpen = logOpen;
    }

    public static void mergeQuoteIgnoreTime(boolean ignoreTime) {
        sMergeIgnoreTime = ignoreTime;
    }

    /**
     * One HTTP read of the stream; the copy emitted carries the data or the error.
     */
    @SuppressWarnings("unchecked")
    public <T extends DomainModelStream> Single<T> requestStream(T stream) {
        // Only the first emission of the request is taken; if the request completes without
        // emitting, firstOrError turns that into a NoSuchElementException error. remember runs
        // before the cast, so realtime quotes seed the merge cache even when the caller ignores
        // the result.
        return repository.request(stream).doOnNext(this::remember).map(result -> (T) result).firstOrError();
    }

    /**
     * One HTTP read that completes empty when it fails.
     */
    public <T extends DomainModelStream> Maybe<T> maybeStream(T stream) {
        // Streams carrying an ErrorInfo are dropped, but an Rx error from the read itself still
        // reaches the observer as onError.
        return requestStream(stream).filter(DomainModelStream::isSuccessed);
    }

    public <T extends DomainModelStream> Observable<T> beginWatchStream(T stream) {
        // Delay 0 and interval 0: one read at once, plus pushes if subscribed.
        return beginWatchStream(stream, 0, 0);
    }

    public <T extends DomainModelStream> Observable<T> beginWatchStream(T stream, int interval) {
        return beginWatchStream(stream, interval, 0);
    }

    /**
     * Watches the stream until the observer disposes: first read after delay seconds, then one
     * every interval seconds (none when interval is 0), plus pushes while it is subscribed.
     */
    @SuppressWarnings("unchecked")
    public <T extends DomainModelStream> Observable<T> beginWatchStream(T stream, int interval, int delay) {
        // The body runs once per subscriber, so each subscription gets its own Watch, its own
        // polling and its own TCP subscription; nothing is read before someone subscribes.
        return Observable.create(emitter -> {
            Watch<T> watch = new Watch<>(stream, emitter);
            watches.add(watch);
            // Disposing the observer ends the watch; an onError or onComplete on this emitter also
            // disposes it and runs this, which the guard in endWatch makes harmless.
            emitter.setCancellable(() -> endWatch(watch));
            // With interval 5 and delay 2, reads happen at 2, 7, 12 seconds and so on; with
            // interval 0 (or below), timer gives a single read after delay.
            Observable<Long> ticks = interval > 0 ? Observable.interval(delay, interval, TimeUnit.SECONDS) : Observable.timer(delay, TimeUnit.SECONDS);
            // concatMap starts the next read only after the previous request completes, so slow
            // replies queue ticks instead of overlapping.
            watch.polling = ticks.concatMap(tick -> repository.request(stream))
                    .subscribe(result -> {
                        remember(result);
                        watch.emit((T) result);
                    }, emitter::tryOnError);
            if (isSubscribed(stream)) {
                // Topics are kept on the watch so endWatch unsubscribes exactly the list that was
                // subscribed; seq lets onSubscribed find this watch.
                watch.topics = topicsOf(stream);
                watch.seq = repository.subscribe(watch.topics);
            }
            if (logOpen) {
                QuoteLog.v(TAG, "begin watch " + stream.getKeyValue() + " topics " + watch.topics);
            }
        });
    }

    /**
     * Ends every watch; each observer gets onComplete.
     */
    public void endWatchAll() {
        // endWatch runs first, so the onComplete that follows finds the watch already removed, and
        // the cancellable it triggers does nothing more.
        for (Watch<?> watch : watches) {
            endWatch(watch);
            watch.emitter.onComplete();
        }
    }

    public void release() {
        endWatchAll();
        // Once the cache is cleared, the next push for a security stands alone until a read brings
        // a full quote again.
        latestInfos.clear();
    }

    private void endWatch(Watch<?> watch) {
        // The remove result makes ending a watch happen once, whether it comes from dispose,
        // error, completion or endWatchAll.
        if (!watches.remove(watch)) {
            return;
        }
        if (watch.polling != null) {
            watch.polling.dispose();
        }
        // Watches that never subscribed keep the empty default list, so no unsubscribe is sent for
        // them.
        if (!watch.topics.isEmpty()) {
            repository.unsubscribe(watch.topics);
        }
    }

    @Override
    public void onStreams(List<DomainModelStream> streams) {
        // Each pushed stream is offered to every watch, so one push can reach several observers
        // that watch the same security.
        for (DomainModelStream pushed : streams) {
            for (Watch<?> watch : watches) {
                if (isSubscribed(watch.stream) && isSameTarget(watch.stream, pushed)) {
                    // The cast of the watched stream is sound because isSameTarget has already
                    // required both streams to have the same class. Each matching watch triggers
                    // its own merge, and each merge updates the shared cache.
                    watch.emitPush(pushed instanceof RealtimeStream ? mergePush((RealtimeStream) watch.stream, (RealtimeStream) pushed) : pushed);
                }
            }
        }
    }

    @Override
    public void onSubscribed(int seq, int result) {
        for (Watch<?> watch : watches) {
            if (watch.seq == seq) {
                // The answer is a clone of the watched stream with source "subscribe" and no new
                // data; a non-zero result becomes its error.
                DomainModelStream answer = watch.stream.clone();
                answer.setSource(DomainModelStream.SOURCE_SUBSCRIBE);
                if (result != 0) {
                    answer.setError(new ErrorInfo(result, "subscribe failed"));
                }
                watch.emitPush(answer);
            }
        }
    }

    private static boolean isSubscribed(DomainModelStream stream) {
        // Both flags are needed: setSubscribe marks the stream for pushes, and setSubscribeEnable
        // can switch them off without rebuilding the stream.
        return stream instanceof SubscribableStream && ((SubscribableStream) stream).isSubscribe()
                && ((SubscribableStream) stream).isSubscribeEnable();
    }

    /**
     * A push is for a watch when it is the same kind of stream for one of its securities (and,
     * for realtime quotes, the same quote page; for K-lines, the same period).
     */
    private static boolean isSameTarget(DomainModelStream watched, DomainModelStream pushed) {
        // Exact class equality: a push of a subclass never matches a watch of its parent, or the
        // reverse.
        if (watched.getClass() != pushed.getClass()) {
            return false;
        }
        if (watched instanceof RealtimeStream) {
            RealtimeStream w = (RealtimeStream) watched;
            RealtimeStream p = (RealtimeStream) pushed;
            // Realtime matching checks only that the pushed single security is among the watched
            // ones and the quote page is equal; it does not use pushTargetId.
            return w.contain(p.getSingleSecuID()) && w.getQuotePage().equals(p.getQuotePage());
        }
        // K-line pushes also need the same K-line type, so a daily watch ignores minute-bar pushes
        // of the same security.
        if (watched instanceof KLineStream && ((KLineStream) watched).getType() != ((KLineStream) pushed).getType()) {
            return false;
        }
        // Kinds without a case in pushTargetId give null and so never match any push.
        String id = pushTargetId(pushed);
        return id != null && id.equals(pushTargetId(watched));
    }

    private static String pushTargetId(DomainModelStream stream) {
        if (stream instanceof KLineStream) {
            return ((KLineStream) stream).getId().getKey();
        } else if (stream instanceof TimeSharingStream) {
            return ((TimeSharingStream) stream).getId().getKey();
        } else if (stream instanceof TimeSharingProStream) {
            return ((TimeSharingProStream) stream).getId().getKey();
        } else if (stream instanceof TickStream) {
            return ((TickStream) stream).getId().getKey();
        } else if (stream instanceof TickProStream) {
            return ((TickProStream) stream).getId().getKey();
        } else if (stream instanceof DeepOrderBookStream) {
            // Order-book and depth-chart ids are compared through getId(), the other kinds through
            // getKey().
            return ((DeepOrderBookStream) stream).getId().getId();
        } else if (stream instanceof DepthChartStream) {
            return ((DepthChartStream) stream).getId().getId();
        }
        return null;
    }

    /**
     * The TCP topics of a subscribed stream: "q.&lt;kind&gt;.v3.&lt;market&gt;.&lt;code&gt;", a
     * realtime one with ".uscomp" (scene 5) or ".refer" (scene 6) appended, a K-line one with
     * ".&lt;K-line type&gt;" (its period).
     */
    static List<String> topicsOf(DomainModelStream stream) {
        // For quote page all, market hk, symbol 12345 and scene 6 the topic is
        // q.all.v3.hk.12345.refer; a K-line of type 7 for the same security gives
        // q.kl.v3.hk.12345.7. A stream of any other kind gives an empty list.
        List<String> topics = new ArrayList<>();
        if (stream instanceof RealtimeStream) {
            RealtimeStream s = (RealtimeStream) stream;
            String suffix = s.getScene() == 5 ? ".uscomp" : s.getScene() == 6 ? ".refer" : "";
            // A realtime stream yields one topic per security in its id map, all with the same
            // suffix.
            for (StockID id : s.getIdMap().values()) {
                topics.add(topic(s.getQuotePage(), id.getMarket(), id.getSymbol()) + suffix);
            }
        } else if (stream instanceof KLineStream) {
            KLineStream s = (KLineStream) stream;
            topics.add(topic("kl", s.getId().getMarket(), s.getId().getSymbol()) + "." + s.getType());
        } else if (stream instanceof TimeSharingStream) {
            // Plain and Pro time-sharing share the ts topic, just as the two tick kinds share tk.
            topics.add(topic("ts", ((TimeSharingStream) stream).getId().getMarket(), ((TimeSharingStream) stream).getId().getSymbol()));
        } else if (stream instanceof TimeSharingProStream) {
            topics.add(topic("ts", ((TimeSharingProStream) stream).getId().getMarket(), ((TimeSharingProStream) stream).getId().getSymbol()));
        } else if (stream instanceof TickStream) {
            topics.add(topic("tk", ((TickStream) stream).getId().getMarket(), ((TickStream) stream).getId().getSymbol()));
        } else if (stream instanceof TickProStream) {
            topics.add(topic("tk", ((TickProStream) stream).getId().getMarket(), ((TickProStream) stream).getId().getSymbol()));
        } else if (stream instanceof DeepOrderBookStream) {
            // Order-book and depth-chart topics use the id's code where the other kinds use its
            // symbol.
            topics.add(topic("orderbook", ((DeepOrderBookStream) stream).getId().getMarket(), ((DeepOrderBookStream) stream).getId().getCode()));
        } else if (stream instanceof DepthChartStream) {
            topics.add(topic("depthchart", ((DepthChartStream) stream).getId().getMarket(), ((DepthChartStream) stream).getId().getCode()));
        }
        return topics;
    }

    private static String topic(String kind, String market, String code) {
        return "q." + kind + ".v3." + market + "." + code;
    }

    /**
     * Keeps the quotes a read brought as the base later pushes are merged into.
     */
    private void remember(DomainModelStream stream) {
        // Only realtime reads feed the cache, and each quote they bring replaces the cached,
        // merged one outright rather than being merged into it.
        if (stream instanceof RealtimeStream && ((RealtimeStream) stream).getInfos() != null) {
            for (QuoteInfo info : ((RealtimeStream) stream).getInfos()) {
                // Quotes without a stock are skipped because no key can be built for them.
                if (info != null && info.getStock() != null) {
                    latestInfos.put(new StockID(info.getStock(), info.getGreyMarket()).getKey(), info);
                }
            }
        }
    }

    /**
     * The watched stream with the pushed quote merged into the security's last known quote.
     */
    private RealtimeStream mergePush(RealtimeStream watched, RealtimeStream pushed) {
        // The cache is read and written here under the pushed security's key, so the next push
        // merges into the result of this one.
        String key = pushed.getSingleSecuID().getKey();
        QuoteInfo merged = merge(latestInfos.get(key), pushed.getSingleInfo());
        if (merged != null) {
            latestInfos.put(key, merged);
        }
        // The watched stream is cloned, not changed, and its infos are replaced by the single
        // merged quote: a watch of many securities gets one single-security stream per push.
        RealtimeStream result = watched.clone();
        // The merge is null only when neither a cached nor a pushed quote exists; the stream then
        // carries an empty list.
        result.setInfos(merged == null ? Collections.emptyList() : Collections.singletonList(merged));
        result.setSource(DomainModelStream.SOURCE_PUSH);
        // Any error left on the clone from the watched stream is cleared, since a push carries
        // data.
        result.setError(null);
        return result;
    }

    private static QuoteInfo merge(QuoteInfo old, QuoteInfo pushed) {
        if (old == null || pushed == null) {
            // When either side is missing, the other is used as it is, without copying.
            return pushed == null ? old : pushed;
        }
        // A fresh QuoteInfo is filled, so only the fields set below carry over from either side.
        QuoteInfo merged = new QuoteInfo();
        merged.setStock(pushed.getStock() != null ? pushed.getStock() : old.getStock());
        // The pushed quote's price base always wins, because the pushed sections it scales usually
        // win too.
        merged.setPrice_base(pushed.getPrice_base());
        // a pushed quote carries its stream's level (2, or 4 for HK), not the user's: the level a read gave stands
        merged.setQuote_level(old.getQuote_level());
        merged.setGreyMarket(pushed.getGreyMarket());
        // Ties favour the push (>=). With an old time of 100, a push at 100 replaces quote_data
        // and a push at 99 keeps the old one, unless ignore-time is on. A missing section on
        // either side counts as newer, and the null check in the next line then keeps whichever
        // side exists.
        boolean newer = sMergeIgnoreTime || pushed.getQuote_data() == null || old.getQuote_data() == null
                || pushed.getQuote_data().getTime() >= old.getQuote_data().getTime();
        merged.setQuote_data(pushed.getQuote_data() != null && newer ? pushed.getQuote_data() : old.getQuote_data());
        boolean newerSimple = sMergeIgnoreTime || pushed.getSimple_quote() == null || old.getSimple_quote() == null
                || pushed.getSimple_quote().getTime() >= old.getSimple_quote().getTime();
        merged.setSimple_quote(pushed.getSimple_quote() != null && newerSimple ? pushed.getSimple_quote() : old.getSimple_quote());
        // The remaining sections have no timestamps: whatever the push carries replaces the old
        // one, and the old one stays when the push lacks it.
        merged.setMarket_status_info(pushed.getMarket_status_info() != null ? pushed.getMarket_status_info() : old.getMarket_status_info());
        merged.setPosition_quote(pushed.getPosition_quote() != null ? pushed.getPosition_quote() : old.getPosition_quote());
        merged.setBroker_quote(pushed.getBroker_quote() != null ? pushed.getBroker_quote() : old.getBroker_quote());
        merged.setCryptos_quote_data(pushed.getCryptos_quote_data() != null ? pushed.getCryptos_quote_data() : old.getCryptos_quote_data());
        merged.setCryptos_position_quote(pushed.getCryptos_position_quote() != null ? pushed.getCryptos_position_quote() : old.getCryptos_position_quote());
        return merged;
    }

    /**
     * One watched stream and its observer.
     */
    private static final class Watch<T extends DomainModelStream> {
        final T stream;
        final ObservableEmitter<T> emitter;
        /**
         * The disposable of the HTTP polling loop; endWatch disposes it.
         */
        Disposable polling;
        List<String> topics = Collections.emptyList();
        /**
         * The seq that repository.subscribe returned, matched against the seq of subscribe
         * answers.
         */
        int seq;

        Watch(T stream, ObservableEmitter<T> emitter) {
            this.stream = stream;
            this.emitter = emitter;
        }

        /**
         * Synchronized because polling results and TCP pushes can arrive on different threads,
         * while an emitter must get its onNext calls one at a time.
         */
        synchronized void emit(T value) {
            emitter.onNext(value);
        }

        @SuppressWarnings("unchecked")
        void emitPush(DomainModelStream value) {
            // The unchecked cast is sound because pushed streams reach here only after
            // isSameTarget found them to be of the watch's class, and subscribe answers are clones
            // of the watched stream.
            emit((T) value);
        }
    }

    // region build*Stream

    public static RealtimeStream buildRealtimeStream(SecuID stock, int scene) {
        // Realtime builders subscribe by default; only the overloads taking a subscribe flag can
        // turn pushes off.
        return subscribed(new RealtimeStream(stock, scene), true);
    }

    public static RealtimeStream buildRealtimeStream(SecuID stock, int scene, int quoteLevel) {
        return subscribed(new RealtimeStream(stock, scene, quoteLevel), true);
    }

    public static RealtimeStream buildRealtimeStream(SecuID stock, int scene, boolean subscribe, int quoteLevel) {
        return subscribed(new RealtimeStream(stock, scene, quoteLevel), subscribe);
    }

    public static RealtimeStream buildRealtimeStream(SecuID stock, int scene, String quotePage, int quoteLevel) {
        return subscribed(new RealtimeStream(stock, scene, quotePage, quoteLevel), true);
    }

    public static RealtimeStream buildRealtimeStream(StockID stock, int scene, int quoteLevel) {
        return subscribed(new RealtimeStream(stock, scene, quoteLevel), true);
    }

    public static RealtimeStream buildRealtimeStream(StockID stock, int scene, boolean subscribe, int quoteLevel) {
        return subscribed(new RealtimeStream(stock, scene, quoteLevel), subscribe);
    }

    public static RealtimeStream buildRealtimeStream(StockID stock, int scene, String quotePage, int quoteLevel) {
        return subscribed(new RealtimeStream(stock, scene, quotePage, quoteLevel), true);
    }

    public static RealtimeStream buildRealtimeStream(Collection<? extends SecuID> stocks, int scene, int quoteLevel) {
        // Collections of securities always use quote page all.
        return subscribed(new RealtimeStream(stocks, scene, "all", quoteLevel), true);
    }

    public static RealtimeStream buildRealtimeStream(Collection<? extends SecuID> stocks, int scene, boolean subscribe, int quoteLevel) {
        return subscribed(new RealtimeStream(stocks, scene, "all", quoteLevel), subscribe);
    }

    public static RealtimeStream buildRealtimeStream(List<StockID> stocks, int scene, int quoteLevel) {
        return subscribed(new RealtimeStream(stocks, scene, "all", quoteLevel), true);
    }

    public static RealtimeStream buildRealtimeStream(List<StockID> stocks, int scene, boolean subscribe, int quoteLevel) {
        return subscribed(new RealtimeStream(stocks, scene, "all", quoteLevel), subscribe);
    }

    public static RealtimeStream buildRealtimeStream(List<StockID> stocks, int scene, boolean subscribe, String quotePage, int quoteLevel) {
        return subscribed(new RealtimeStream(stocks, scene, quotePage, quoteLevel), subscribe);
    }

    /**
     * Sets the flag and returns the same instance typed as its subclass, so factories can return
     * it directly.
     */
    private static <S extends SubscribableStream> S subscribed(S stream, boolean subscribe) {
        stream.setSubscribe(subscribe);
        return stream;
    }

    public static KLineStream buildKLineStream(StockID stock, int type, int direct, long fromTime, int count, int quoteLevel) {
        // K-line, time-sharing and tick streams are subscribed only at level 2 or more: a level-1
        // K-line stream is polled and never receives pushes.
        return subscribed(new KLineStream(stock, type, direct, fromTime, count, quoteLevel), quoteLevel >= 2);
    }

    public static KLineStream buildKLineStream(SecuID stock, int type, int direct, long fromTime, int count, int quoteLevel) {
        return buildKLineStream(new StockID(stock), type, direct, fromTime, count, quoteLevel);
    }

    public static TimeSharingStream buildTimeSharingStream(SecuID stock, int type, int quoteLevel) {
        return subscribed(new TimeSharingStream(new StockID(stock), type, 1, quoteLevel), quoteLevel >= 2);
    }

    public static TimeSharingProStream buildTimeSharingProStream(StockID stock, int days, int session, int quoteLevel) {
        return subscribed(new TimeSharingProStream(stock, days, session, 1, quoteLevel), quoteLevel >= 2);
    }

    public static TimeSharingProStream buildTimeSharingProStream(SecuID stock, int days, int session, int quoteLevel) {
        return buildTimeSharingProStream(new StockID(stock), days, session, quoteLevel);
    }

    public static TimeSharingProStream buildTimeSharingProStream(SecuID stock, int days, int quoteLevel) {
        // Without a session argument the Pro time-sharing stream asks for session 1.
        return buildTimeSharingProStream(new StockID(stock), days, 1, quoteLevel);
    }

    public static TickStream buildTickStream(StockID stock, int type, long seq, long tradeTime, int count, int quoteLevel) {
        return subscribed(new TickStream(stock, type, seq, tradeTime, count, quoteLevel), quoteLevel >= 2);
    }

    public static TickStream buildTickStream(SecuID stock, int type, long seq, long tradeTime, int count, int quoteLevel) {
        return buildTickStream(new StockID(stock), type, seq, tradeTime, count, quoteLevel);
    }

    public static TickStream buildTickStream(StockID stock, long seq, long tradeTime, int count, int quoteLevel) {
        // Overloads without a type pass type 0.
        return buildTickStream(stock, 0, seq, tradeTime, count, quoteLevel);
    }

    public static TickStream buildTickStream(SecuID stock, long seq, long tradeTime, int count, int quoteLevel) {
        return buildTickStream(new StockID(stock), 0, seq, tradeTime, count, quoteLevel);
    }

    public static TickProStream buildTickProStream(SecuID stock, TickProRequest.PageContextBean pageContext, int session, int count, int quoteLevel) {
        return subscribed(new TickProStream(new StockID(stock), pageContext, session, count, quoteLevel), quoteLevel >= 2);
    }

    /**
     * pageSession is the session the page context belongs to, session the one asked for.
     */
    public static TickProStream buildTickProStream(SecuID stock, int pageSession, int session, long seq, long from, int count, int quoteLevel) {
        // seq, from and pageSession go into the page context; session is passed on separately,
        // next to it.
        return buildTickProStream(stock, new TickProRequest.PageContextBean(seq, from, pageSession), session, count, quoteLevel);
    }

    public static DeepOrderBookStream buildDeepBookStream(SecuID stock, int scene, boolean merge) {
        // Deep order-book and depth-chart streams are always marked subscribed, whatever the quote
        // level.
        return subscribed(new DeepOrderBookStream(stock, merge), true);
    }

    public static DepthChartStream buildDepthChartStream(SecuID stock) {
        return subscribed(new DepthChartStream(stock), true);
    }

    public static CapFlowStream buildCapFlowStream(SecuID stock) {
        // The streams from here on are built without the subscribe helper, so these factories
        // never set a subscribe flag on them.
        return new CapFlowStream(stock.getMarket(), stock.getCode(), 1);
    }

    public static CapNetStream buildCapNetStream(SecuID stock) {
        return new CapNetStream(stock, 1);
    }

    public static ChipDistributionStream buildChipDistributionStream(String stockId, long nextPageRef, int count, int rights) {
        return new ChipDistributionStream(stockId, nextPageRef, count, rights);
    }

    public static DealStaticsStream buildDealStaticsStream(String market, String code, int greyMarket) {
        return buildDealStaticsStream(market, code, 0, greyMarket);
    }

    public static DealStaticsStream buildDealStaticsStream(String market, String code, int type, int greyMarket) {
        // Paging and sorting parameters are all zero in this form.
        return new DealStaticsStream(new StockID(market, code, greyMarket), type, 0L, 0, 0, 0, 0, 0L);
    }

    public static DealStaticsStream buildDealStaticsStream(StockID stock, long tradeDay, int sortType, int sortDirection, int pageSize, int bidAskType, long nextPageRef) {
        return new DealStaticsStream(stock, 0, tradeDay, sortType, sortDirection, pageSize, bidAskType, nextPageRef);
    }

    public static DealStaticsStream buildDealStaticsStream(String market, String code, long tradeDay, int sortType, int sortDirection, int pageSize, int bidAskType, long nextPageRef) {
        // This form builds the StockID from market and code alone, without a grey-market flag.
        return buildDealStaticsStream(new StockID(market, code), tradeDay, sortType, sortDirection, pageSize, bidAskType, nextPageRef);
    }

    public static DealStaticsExchangeStream buildDealStaticsExchangeStream(StockID stock, long tradeDay, int sortType, int sortDirection, int pageSize, int type, int bidAskType) {
        return new DealStaticsExchangeStream(stock, tradeDay, sortType, sortDirection, pageSize, type, bidAskType);
    }

    public static ExtStockStream buildExtStream(SecuID stock, SecuID ahStock, SecuID adrhStock) {
        return new ExtStockStream(stock, ahStock, adrhStock);
    }

    public static MultipleRankStream buildMultipleRankStream(String pageId, List<RankInfo> rankInfoList) {
        return new MultipleRankStream(pageId, rankInfoList);
    }

    public static MultipleRankStream buildMultipleRankStream(String market, String code, int sortType, int sortDirect, int from, int count, int pageDirect, int quoteLevel) {
        return new MultipleRankStream(new RankInfo(market, code, sortType, sortDirect, from, count, pageDirect, quoteLevel));
    }

    public static MultipleTimeSharingStream buildMultipleTimeSharingStream(Collection<? extends SecuID> stocks, int type, int quoteLevel) {
        // Each SecuID is wrapped in a StockID, keeping the input order.
        List<StockID> ids = new ArrayList<>();
        for (SecuID stock : stocks) {
            ids.add(new StockID(stock));
        }
        return new MultipleTimeSharingStream(ids, type, quoteLevel);
    }

    public static MultipleTimeSharingStream buildMultipleTimeSharingStream(List<StockID> stocks, int type, int quoteLevel) {
        return new MultipleTimeSharingStream(stocks, type, quoteLevel);
    }

    public static OptionChainStream buildOptionChainStream(SecuID stock, long maturityDate, double price, int count, int direction, int optionType) {
        return new OptionChainStream(stock, maturityDate, price, count, direction, optionType);
    }

    public static StocksStream buildStocksStream(String keyword, int from, int size, String[] markets, String[] excludeMarkets, int[] type1) {
        return buildStocksStream(keyword, from, size, markets, excludeMarkets, type1, 0);
    }

    public static StocksStream buildStocksStream(String keyword, int from, int size, String[] markets, String[] excludeMarkets, int[] type1, int dailyMargin) {
        return buildStocksStream(keyword, from, size, markets, excludeMarkets, type1, null, null, dailyMargin, null, null, null);
    }

    public static StocksStream buildStocksStream(String keyword, int from, int size, String[] markets, String[] excludeMarkets, int[] type1, int[] type2,
                                                 int[] type3, int dailyMargin, int[] excludeType1, int[] excludeType2, int[] excludeType3) {
        // The filters are positional: markets, excluded markets, type1 to type3, then excluded
        // type1 to type3; a null array leaves a null at its position.
        String[] filters = {join(markets), join(excludeMarkets), join(type1), join(type2), join(type3), join(excludeType1), join(excludeType2), join(excludeType3)};
        return new StocksStream(keyword, from, size, filters, dailyMargin);
    }

    private static String join(String[] values) {
        return values == null ? null : String.join(",", values);
    }

    private static String join(int[] values) {
        // A null array gives null, while an empty array gives an empty string.
        if (values == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int value : values) {
            // A comma goes before every value but the first: values 1, 2 and 3 become "1,2,3".
            builder.append(builder.length() == 0 ? "" : ",").append(value);
        }
        return builder.toString();
    }

    // endregion
}
