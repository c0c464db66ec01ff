/*
 * Turns one decoded push message into domain-model streams that subscribers can consume.
 * parserBody reads a PushMessage, picks a scene number from its topic, then walks each PushItem
 * and branches on its PushType to build a realtime, K-line, time-sharing, tick, order-book or
 * depth-chart stream. Each built stream goes through addStream, which marks it as a subscribed
 * push and stores it either in the single mStream slot or in the mStreams list. Callers then read
 * the results through getStream or getStreams. On any parse failure both are cleared and mResult
 * is set to an error code.
 */
package com.yx.quote.conduct.packet;

import com.yx.quote.QuoteLog;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.CapNetData;
import com.yx.quote.domainmodel.model.quote.data.KLineData;
import com.yx.quote.domainmodel.model.quote.data.TickData;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.stream.CapFlowStream;
import com.yx.quote.domainmodel.stream.CapNetStream;
import com.yx.quote.domainmodel.stream.DeepOrderBookStream;
import com.yx.quote.domainmodel.stream.DepthChartStream;
import com.yx.quote.domainmodel.stream.KLineStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;
import com.yx.quote.domainmodel.stream.TickProStream;
import com.yx.quote.domainmodel.stream.TickStream;
import com.yx.quote.domainmodel.stream.TimeSharingProStream;
import com.yx.quote.domainmodel.stream.TimeSharingStream;

import proto.ProtoInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import quote.proto.api.message.model.MarketType;
import quote.proto.api.message.model.PushItem;
import quote.proto.api.message.model.PushMessage;
import quote.proto.api.message.model.PushType;

public class QuotePushInPacket extends BaseInPacket {

    private static final String TAG = "QuotePushInPacket";

    /**
     * Set only while mStreams is null, so it carries a result only for a one-item message whose
     * branch did not create the list.
     */
    private DomainModelStream mStream;
    /**
     * Created when the message has more than one item, and also by the time-sharing and tick
     * branches even for a single item, because those branches add two streams each. It is reset to
     * null when parsing fails.
     */
    private List<DomainModelStream> mStreams;
    /**
     * Language code passed to every buildQuoteInfo call so the built quote info matches the
     * requested language.
     */
    private int mLangType;

    public QuotePushInPacket(int langType) {
        mLangType = langType;
    }

    /**
     * Common tail for every built stream: it flags the stream as subscribed with source "push",
     * records parser start and end times when logging is on, and routes it to the single slot or
     * the list. A null stream is ignored.
     */
    private void addStream(long parserStartTime, SubscribableStream stream) {
        if (null != stream) {
            stream.setSubscribe(true);
            stream.setSource("push");
            if (isLogOpen()) {
                stream.putTimeLinkNode(parserStartTime, "parser start");
                stream.putTimeLinkNode(System.currentTimeMillis(), "parser end");
            }
            // The routing depends on whether the list exists at the moment of the call. With two
            // RT items the list already exists, so both go to mStreams and mStream stays null.
            if (null == mStreams) {
                mStream = stream;
            } else {
                mStreams.add(stream);
            }
        }
    }

    @Override
    public DomainModelStream getStream() {
        return mStream;
    }

    public List<DomainModelStream> getStreams() {
        return mStreams;
    }

    @Override
    protected void parserBody(ProtoInput input) {
        if (isLogOpen()) {
            QuoteLog.v(TAG, "parserBody");
        }

        // Taken once per message, so every stream from this message records the same parser start
        // time.
        long parserStartTime = System.currentTimeMillis();

        // Declared outside the try so the catch blocks can report the type of the item being
        // parsed when the failure happened. If it is still null, the failure came before any item
        // and is reported as "Push".
        PushType pushType = null;
        try {
            PushMessage pushMessage = PushMessage.PARSER.parseFrom(input);
            if (isLogOpen()) {
                QuoteLog.i(TAG, "parserBody:" + pushMessage.toString());
            }
            // An empty or missing item list returns with no error and leaves both mStream and
            // mStreams null.
            if (null == pushMessage.items || pushMessage.items.size() <= 0) {
                return;
            }

            // The list is created up front only for multi-item messages. A single item goes to
            // mStream unless its branch creates the list itself.
            if (pushMessage.items.size() > 1) {
                mStreams = new ArrayList<DomainModelStream>();
            }

            String topic = pushMessage.topic;

            // scene of the built streams, chosen by the topic
            int scene = topic.contains(".uscomp") ? 5 : 2;

            // ".refer" is checked last, so it overrides ".uscomp". A topic containing both gives
            // scene 6, one containing only ".uscomp" gives 5, and any other topic gives 2.
            if (topic.contains(".refer")) {
                scene = 6;
            }

            for (PushItem item : pushMessage.items) {
                pushType = item.type;
                // Realtime items choose the stream constructor from the topic first and then from
                // the market. The "all" versus "rt" tag in the default case depends on whether the
                // topic contains "q.rt.v3.".
                if (pushType == PushType.RT) {
                    if (null != item.realtime) {
                        RealtimeStream stream = null;
                        // The topic checks come before the market checks. An ".ob." or ".bq."
                        // topic takes that branch even for Cryptos, FUTU or Cfd items, and reads
                        // base.id in every case.
                        if (topic.contains(".ob.")) {
                            stream = new RealtimeStream(DomainModelDataUtil.toSecuID(item.realtime.base.id), DomainModelDataUtil.protoEnumValue(item.realtime.level),
                                    "ob", scene);
                        } else if (topic.contains(".bq.")) {
                            stream = new RealtimeStream(DomainModelDataUtil.toSecuID(item.realtime.base.id), DomainModelDataUtil.protoEnumValue(item.realtime.level), "bq");
                        } else if (item.realtime.market == MarketType.Cryptos) {
                            //暗号
                            stream = new RealtimeStream(DomainModelDataUtil.toSecuID(item.realtime.cryptos.quoteId), DomainModelDataUtil.protoEnumValue(item.realtime.level));
                        } else if (item.realtime.market == MarketType.FUTU) {
                            // FUTU items build a StockID with the extra argument 2. The K-line,
                            // time-sharing and tick branches do the same for FUTU.
                            StockID stock = new StockID(DomainModelDataUtil.toSecuID(item.realtime.base.id), 2);
                            stream = new RealtimeStream(stock, DomainModelDataUtil.protoEnumValue(item.realtime.level), scene);
                        } else if (item.realtime.market == MarketType.Cfd) {
                            // Cfd items take their ID from cfd.quoteId rather than base.id and use
                            // the fixed "rt" tag.
                            StockID stock = new StockID(DomainModelDataUtil.toSecuID(item.realtime.cfd.quoteId));
                            stream = new RealtimeStream(stock, DomainModelDataUtil.protoEnumValue(item.realtime.level), "rt", scene);
                        } else {
                            stream = new RealtimeStream(DomainModelDataUtil.toSecuID(item.realtime.base.id), DomainModelDataUtil.protoEnumValue(item.realtime.level),
                                    topic.contains("q.rt.v3.") ? "rt" : "all", scene);
                        }
                        stream.setSubscribe(true);
                        QuoteInfo info = null;
                        // Quote info is built from the market-specific payload: cryptos or cfd,
                        // otherwise base together with the scene the stream ended up with.
                        if (item.realtime.market == MarketType.Cryptos) {
                            info = DomainModelDataUtil.buildQuoteInfo(item.realtime.cryptos, true, mLangType);
                        } else if (item.realtime.market == MarketType.Cfd) {
                            info = DomainModelDataUtil.buildQuoteInfo(item.realtime.cfd, true, mLangType);
                        } else {
                            info = DomainModelDataUtil.buildQuoteInfo(stream.getScene(), item.realtime.base, true, mLangType);
                            // Only the base-payload path sets the grey-market flag: 2 for FUTU and
                            // 1 for every other market in this path.
                            if (item.realtime.market == MarketType.FUTU) {
                                info.setGreyMarket(2);
                            } else {
                                info.setGreyMarket(1);
                            }
                        }

                        // The quote level is copied from the stream onto the info so both report
                        // the same level.
                        if (info != null) {
                            info.setQuote_level(stream.getQuoteLevel());
                        }
                        stream.setInfo(info);
                        addStream(parserStartTime, stream);
                    }
                } else if (pushType == PushType.KL) {
                    if (null != item.kline) {
                        KLineStream stream = null;
                        // FUTU K-lines are created through QuoteManager.buildKLineStream. Other
                        // markets use the constructor directly. Both pass start 0 and count 1, and
                        // each push carries exactly one bar.
                        if (item.kline.market == MarketType.FUTU) {
                            StockID stock = new StockID(DomainModelDataUtil.marketIdToName(item.kline.secu.marketId), item.kline.secu.code, 2);
                            stream = QuoteManager.buildKLineStream(stock, DomainModelDataUtil.protoEnumValue(item.kline.periodType), DomainModelDataUtil.protoEnumValue(item.kline.rehabType), 0L, 1, scene);
                        } else {
                            stream = new KLineStream(DomainModelDataUtil.toSecuID(item.kline.secu),
                                    DomainModelDataUtil.protoEnumValue(item.kline.periodType),
                                    DomainModelDataUtil.protoEnumValue(item.kline.rehabType), 0L, 1, scene);
                        }

                        List<KLineData> datas = new ArrayList<KLineData>();
                        if (item.kline.market == MarketType.Cryptos) {
                            // Crypto K-lines use a fixed price base of 8 instead of the item's
                            // priceBase. Other markets copy priceBase from the item and reuse it
                            // when building the bar.
                            stream.setPrice_base(8);
                            datas.add(DomainModelDataUtil.buildCryptosKLineData(item.kline.cryptos));
                        } else if (item.kline.market == MarketType.Cfd) {//外汇行情
                            stream.setPrice_base(item.kline.priceBase);
                            datas.add(DomainModelDataUtil.buildKLineData(stream.getPrice_base(), item.kline.cfd));
                        } else {
                            stream.setPrice_base(item.kline.priceBase);
                            datas.add(DomainModelDataUtil.buildKLineData(stream.getPrice_base(), item.kline.data));
                        }

                        stream.setDatas(datas);
                        addStream(parserStartTime, stream);
                    }
                } else if (pushType == PushType.TS || pushType == PushType.TSPRE || pushType == PushType.TSAFTER) {
                    if (null != item.timeSharing) {
                        // The list is forced here because each time-sharing item can add both a
                        // plain stream and a session ("pro") stream, and both must be kept.
                        if (null == mStreams) {
                            mStreams = new ArrayList<DomainModelStream>();
                        }
                        TimeSharingStream stream = null;
                        if (item.timeSharing.market == MarketType.FUTU) {
                            StockID stock = new StockID(DomainModelDataUtil.marketIdToName(item.timeSharing.secu.marketId), item.timeSharing.secu.code, 2);
                            stream = new TimeSharingStream(stock, 1, scene);
                        } else {
                            stream = new TimeSharingStream(DomainModelDataUtil.marketIdToName(item.timeSharing.secu.marketId), item.timeSharing.secu.code, 1, scene);
                        }
                        stream.setSubscribe(true);

                        List<TimeSharingData> datas = new ArrayList<TimeSharingData>();
                        // Crypto points set neither data status nor price base on the plain
                        // stream.
                        if (item.timeSharing.market == MarketType.Cryptos) {
                            datas.add(DomainModelDataUtil.buildCryptosTimeSharingData(item.timeSharing.cryptos));
                        } else if (item.timeSharing.market != MarketType.Cfd) {//外汇行情的推送不再该接口上推送数据，单独走一个交易时段分时行情
                            // The data status encodes the session: 31 for pre-market (TSPRE), 32
                            // for after-hours (TSAFTER), and 0 for the regular TS push.
                            int dataStatus = 0;
                            if (pushType == PushType.TSPRE) {
                                dataStatus = 31;
                            } else if (pushType == PushType.TSAFTER) {
                                dataStatus = 32;
                            }
                            stream.setDataStatus(dataStatus);
                            stream.setPrice_base(item.timeSharing.priceBase);
                            datas.add(DomainModelDataUtil.buildTimeSharingData(stream.getPrice_base(), item.timeSharing.data));
                        }

                        // For Cfd items the list stays empty, so no plain stream is added and only
                        // the session stream below carries the data.
                        if (!datas.isEmpty()) {
                            stream.setDatas(datas);
                            addStream(parserStartTime, stream);
                        }

                        //此处用以解析交易时段分时数据
                        TimeSharingProStream proStream = new TimeSharingProStream(DomainModelDataUtil.marketIdToName(item.timeSharing.secu.marketId),
                                item.timeSharing.secu.code, 1, scene);
                        // The session stream is built for every market, including crypto.
                        proStream.setSubscribe(true);
                        proStream.setPrice_base(item.timeSharing.priceBase);
                        // Mapping: TS gives public_state 0 and session 1, TSPRE gives 4 and 2,
                        // TSAFTER gives 5 and 3.
                        int public_state = 0;
                        int session = 1;
                        if (pushType == PushType.TSPRE) {
                            public_state = 4;
                            session = 2;
                        } else if (pushType == PushType.TSAFTER) {
                            public_state = 5;
                            session = 3;
                        }
                        proStream.setSession(session);

                        List<TimeSharingData> sessionDatas = new ArrayList<TimeSharingData>();
                        TimeSharingData sessionData;
                        // Cfd session data is built from the fx payload. Other markets reuse the
                        // same data payload as the plain stream, scaled by the session stream's
                        // price base.
                        if (item.timeSharing.market == MarketType.Cfd) {
                            sessionData = DomainModelDataUtil.buildFxTimeSharingData(item.timeSharing.priceBase, item.timeSharing.fx);
                            sessionDatas.add(DomainModelDataUtil.buildFxTimeSharingData(item.timeSharing.priceBase.intValue(), item.timeSharing.fx));
                        } else {
                            sessionData = DomainModelDataUtil.buildTimeSharingData(proStream.getPrice_base(), item.timeSharing.data);
                            sessionDatas.add(sessionData);
                        }

                        // The cast applies to getTime() before the division, so the time is first
                        // narrowed to int and then integer-divided by 10000. For example, 93000000
                        // gives 9300.
                        proStream.addData((int) sessionData.getTime() / 10000, public_state, sessionDatas);
                        addStream(parserStartTime, proStream);
                    }
                } else if (pushType == PushType.TK || pushType == PushType.TKPRE || pushType == PushType.TKAFTER) {
                    if (null != item.tick) {
                        // As with time-sharing, the list is forced because a plain tick stream and
                        // a session tick stream are both added.
                        if (null == mStreams) {
                            mStreams = new ArrayList<DomainModelStream>();
                        }
                        TickStream stream;
                        if (item.tick.market == MarketType.FUTU) {
                            stream = new TickStream(new StockID(DomainModelDataUtil.marketIdToName(item.tick.secu.marketId), item.tick.secu.code, 2));
                        } else {
                            stream = new TickStream(DomainModelDataUtil.marketIdToName(item.tick.secu.marketId), item.tick.secu.code, scene);
                        }

                        List<TickData> datas = new ArrayList<TickData>();
                        // Crypto ticks skip data status and price base. Otherwise the data status
                        // is 31 for TKPRE, 32 for TKAFTER and 0 for TK, and the tick is scaled by
                        // the item's priceBase.
                        if (item.tick.market == MarketType.Cryptos) {
                            datas.add(DomainModelDataUtil.buildCryptosTickData(item.tick.cryptos));
                        } else {
                            int datastatus = 0;
                            if (pushType == PushType.TKPRE) {
                                datastatus = 31;
                            } else if (pushType == PushType.TKAFTER) {
                                datastatus = 32;
                            }

                            stream.setDataStatus(datastatus);
                            stream.setPrice_base(item.tick.priceBase);
                            datas.add(DomainModelDataUtil.buildTickData(stream.getPrice_base(), item.tick.data));
                        }

                        stream.setDatas(datas);
                        addStream(parserStartTime, stream);

                        // The session tick stream is built for every tick item with session 1, 2
                        // or 3 for TK, TKPRE or TKAFTER. It always scales the tick data with the
                        // item's priceBase, even for crypto.
                        TickProStream proStream = new TickProStream(DomainModelDataUtil.marketIdToName(item.tick.secu.marketId),
                                item.tick.secu.code, scene);
                        List<TickData> proDatas = new ArrayList<TickData>();
                        int session = 1;
                        if (pushType == PushType.TKPRE) {
                            session = 2;
                        } else if (pushType == PushType.TKAFTER) {
                            session = 3;
                        }

                        proStream.setSubscribeSession(session);
                        proStream.setPrice_base(item.tick.priceBase);
                        proDatas.add(DomainModelDataUtil.buildTickData(proStream.getPrice_base(), item.tick.data));
                        proStream.setDatas(proDatas);
                        addStream(parserStartTime, proStream);
                    }
                } else if (pushType == PushType.CAP) {
                    if (null != item.capFlow) {
                        CapFlowStream stream = new CapFlowStream(DomainModelDataUtil.marketIdToName(item.capFlow.secu.marketId),
                                item.capFlow.secu.code, DomainModelDataUtil.protoEnumValue(item.capFlow.type));
                        stream.setPrice_base(item.capFlow.data.priceBase);
                        stream.setData(DomainModelDataUtil.buildCapFlowData(item.capFlow.data.priceBase, item.capFlow.data));
                    }
                } else if (pushType == PushType.CN) {
                    if (null != item.capNet) {
                        CapNetStream stream = new CapNetStream(DomainModelDataUtil.marketIdToName(item.capNet.secu.marketId), item.capNet.secu.code, 1);
                        stream.setPrice_base(item.capNet.priceBase);
                        List<CapNetData> datas = new ArrayList<CapNetData>();
                        datas.add(DomainModelDataUtil.buildCapNetData(stream.getPrice_base(), item.capNet.data));
                        stream.setDatas(datas);
                    }
                } else if (pushType == PushType.OB) {
                    // Both the order book and its data must be present. The boolean flag from the
                    // data is passed to the stream constructor.
                    if (null != item.orderBook && null != item.orderBook.data) {
                        DeepOrderBookStream stream = new DeepOrderBookStream(DomainModelDataUtil.toSecuID(item.orderBook.secu),
                                DomainModelDataUtil.booleanValue(item.orderBook.data.flag));
                        stream.setDeepOrderData(DomainModelDataUtil.buildDeepOrderData(item.orderBook.data));
                        addStream(parserStartTime, stream);
                    }
                } else if (pushType == PushType.OBCHART) {
                    // The depth chart reads the same orderBook payload as OB, but builds chart
                    // data instead of deep-order data.
                    if (null != item.orderBook && null != item.orderBook.data) {
                        DepthChartStream stream = new DepthChartStream(DomainModelDataUtil.toSecuID(item.orderBook.secu));
                        stream.setDepthChartQuoteData(DomainModelDataUtil.buildDepthChartData(item.orderBook.data));
                        addStream(parserStartTime, stream);
                    }
                } else if (pushType == PushType.OBV2) {
                    // Builds a realtime stream with level 0, tag "ob" and a fixed scene of 2,
                    // whatever the topic scene is, and fills only its quote info from
                    // orderBook.info.
                    if (null != item.orderBook.info) {
                        RealtimeStream stream = new RealtimeStream(DomainModelDataUtil.toSecuID(item.orderBook.secu), 0, "ob", 2);
                        stream.setInfo(DomainModelDataUtil.buildQuoteInfo(item.orderBook.info, true, mLangType));
                        addStream(parserStartTime, stream);
                    }
                }
            }
        } catch (IOException e) {
            // Decoding failures clear any streams built by earlier items, so callers never see a
            // partial result. mResult becomes -1114.
            QuoteLog.i(TAG, e.toString());
            parserError(e.toString(), null == pushType ? "Push" : pushType.name(), "push");
            mStreams = null;
            mStream = null;
            mResult = -1114;//协议解析失败
        } catch (Throwable e) {
            QuoteLog.i(TAG, e.toString());
            parserFailed(e.toString(), null == pushType ? "Push" : pushType.name(), "push");
            mStreams = null;
            mStream = null;
            mResult = -1115;//解析异常;
        }
    }

    @Override
    public String toString() {
        return "QuotePushInPacket=>" + super.toString();
    }

    @Override
    public boolean isPush() {
        return true;
    }

}
