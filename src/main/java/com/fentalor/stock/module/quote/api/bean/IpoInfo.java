/*
 * Holds one IPO offering as a serializable bean. It carries price and market-value bounds, lot
 * size, subscription windows, fees, financing rates, and ECM and grey-trading settings.
 * Per-quantity cost rows, financing-rate bands and an ECM link are carried in three inner classes.
 * Almost every member is a plain accessor. The logic sits in the support checks, which read
 * subscribeWay as a string of channel digits and combine it with status, ecmStatus and
 * ecmRemainingTime. Three of those checks (isSupportFinance, isSupportCash and isSupportEcm)
 * recompute and overwrite their own fields on each call, so the matching setters only hold until
 * the next read.
 */
package com.fentalor.stock.module.quote.api.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fentalor.stock.utils.TradeDisplayUtils;

import java.io.Serializable;
import java.util.List;

@Keep
public class IpoInfo implements Serializable {
    private String ipoId;
    private String stockCode;
    private String stockName;
    private String englishName;
    //市值 下限
    private double marketValueMin;
    //市值 上限
    private double marketValueMax;
    //单股售价 上限
    private double priceMax;
    //单股售价 下限
    private double priceMin;
    //最小可购金额
    private double leastAmount;
    //每手股数
    private int handAmount;
    //每股股票预估每手可申购的基本买入金额（包含手续费）
    private List<QtyAndCharge> qtyAndCharges;
    //ipo状态
    private int status;
    private String statusName;
    //认购手续费
    private double bookingFee;
    //申购份数截止
    private String officialEnd;
    //申购份数开始
    private String officialBegin;
    //公开募集开始时间
    private String beginTime;
    //公开募集结束时间
    private String endTime;
    //披露时间
    private String publishTime;
    //上市时间
    private String listingTime;
    //发行价格
    private double listingPrice;
    //发行总量
    private double publishQuantity;
    //超额配售股数
    private double totalQuantity;
    //中签率
    private double successRate;
    //保荐人
    private String sponsor;
    //招股书链接
    private String prospectusLink;
    //预警提示
    private String tips;
    //股票介绍
    private String stockIntroduction;
    //交易所类型
    private int exchangeType;
    //交易所类型名称
    private String exchangeTypeName;
    //截至当前时间倒计时
    private int ipoRemainingTime;
    private int remainingTime;
    //提交ipo的更新时间
    private String updateTime;
    //保证金利率
    private double bookingRatio;
    //是否支持融资申购
    private boolean isSupportFinance;
    //是否支持现金申购
    private boolean isSupportCash;
    /**
     * Channel string tested with String.contains. "1" enables cash, "2" financing and "3" ECM. A
     * value such as "12" therefore enables both cash and financing. When it is null or empty,
     * every support check returns false.
     */
    private String subscribeWay;
    //币种
    private int moneyType;
    private double compFinancingSurplus;
    //是否是新股
    private int piFlag;
    private String latestEndtime;
    //公开募集结束时间
    private String publicEndTime;

    //截至当前时间倒计时(ECM) 如果是0 就是结束了
    private int ecmRemainingTime;
    /**
     * In isSupportEcm both 1 and 15 count as support, while isSupportEcmSubscribe accepts only 1.
     * With ecmStatus 15 the offer therefore shows ECM support but cannot be subscribed through it.
     */
    private int ecmStatus;
    private String ecmEndTime;
    private EcmAppLinkDto ecmAppLinkDto;
    //是否支持ecm
    private boolean isSupportEcm;

    /**
     * Bands of financed amount, each row with its own interest rate, exchange type and stock code.
     * No method here chooses among them.
     */
    private List<IpoFinancingRatio> ipoFinancingRatios;
    /**
     * Whole-number multiple at this level, while each QtyAndCharge row keeps its own multiple as a
     * double.
     */
    private int financingMultiple;

    /*-------------灰度交易-----------------------*/
    /**
     * 灰色交易标签,0:未开启灰色交易,1:开启灰色交易
     */
    private int greyFlag;

    /**
     * 日期："2022-07-07"
     */
    private String greyTradeDate;

    /**
     * 开始时间："09:00" -> 09:00:00
     */
    private String greyTimeBegin;

    /**
     * 结束时间："16:30"-> 16:30:00
     */
    private String greyTimeEnd;
    /*-------------灰度交易-----------------------*/


    /***************************未做统一参数处理******************************/
    private String bookFeeOriginal;
    private double depositRate;
    private String bookFeeOriginalFinancing;
    private String financingEndTime;
    private String financingTips;
    private int financingAccountDiff;
    private double financingOrdinaryRate;
    private double financingSeniorRate;
    private double financingOrdinaryFee;
    private double financingSeniorFee;
    private String interestEndDate;
    private double interestRate;
    private String interestBeginDate;
    private int interestDay;
    /***************************未做统一参数处理******************************/
    private String serverTime;
    //融资利息
    private double financingFee;
    //水印状态
    private boolean applied;

    //是否支持一键申购 true : 查询
    private boolean enableEnough;
    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing IpoInfo
     * and needs one to be created. Serializing a row also writes that enclosing object.
     */
    @Keep
    public class QtyAndCharge implements Serializable{
        //申购份数
        private double applied_amount;
        //预计成交股数
        private double allotted_amount;
        //最少资金 (利息)
        private double leastCash;
        //融资倍数
        private double financingMultiple;

        /**
         * The field has an is prefix but its accessors are isIpoBalanceEnough and
         * setIpoBalanceEnough. A mapper that matches fields by name looks for the key
         * isIpoBalanceEnough, while bean-property tooling sees ipoBalanceEnough.
         */
        private boolean isIpoBalanceEnough;
        //交易所类型
        private int exchange_type;
        private int shared_applied;
        private String stock_code;
        private boolean selectable;

        public double getApplied_amount() {
            return applied_amount;
        }

        public double getAllotted_amount() {
            return allotted_amount;
        }

        public double getLeastCash() {
            return leastCash;
        }

        public double getFinancingMultiple() {
            return financingMultiple;
        }

        public boolean isIpoBalanceEnough() {
            return isIpoBalanceEnough;
        }

        public int getExchange_type() {
            return exchange_type;
        }

        public int getShared_applied() {
            return shared_applied;
        }

        public String getStock_code() {
            return stock_code;
        }

        public boolean isSelectable() {
            return selectable;
        }

        public void setApplied_amount(double applied_amount) {
            this.applied_amount = applied_amount;
        }

        public void setAllotted_amount(double allotted_amount) {
            this.allotted_amount = allotted_amount;
        }

        public void setLeastCash(double leastCash) {
            this.leastCash = leastCash;
        }

        public void setFinancingMultiple(double financingMultiple) {
            this.financingMultiple = financingMultiple;
        }

        public void setIpoBalanceEnough(boolean ipoBalanceEnough) {
            isIpoBalanceEnough = ipoBalanceEnough;
        }

        public void setExchange_type(int exchange_type) {
            this.exchange_type = exchange_type;
        }

        public void setShared_applied(int shared_applied) {
            this.shared_applied = shared_applied;
        }

        public void setStock_code(String stock_code) {
            this.stock_code = stock_code;
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }
    }
    /**
     * One financing band from financing_amount_begin to financing_amount_end, with the rate
     * applied in it. Like QtyAndCharge, it is an inner class tied to an enclosing IpoInfo
     * instance.
     */
    @Keep
    public class IpoFinancingRatio implements Serializable {
        private double financing_amount_begin;
        private double financing_amount_end;
        private double interest_rate;
        private int exchange_type;
        private String stock_code;

        public double getFinancing_amount_begin() {
            return financing_amount_begin;
        }

        public double getFinancing_amount_end() {
            return financing_amount_end;
        }

        public double getInterest_rate() {
            return interest_rate;
        }

        public int getExchange_type() {
            return exchange_type;
        }

        public String getStock_code() {
            return stock_code;
        }

        public void setFinancing_amount_begin(double financing_amount_begin) {
            this.financing_amount_begin = financing_amount_begin;
        }

        public void setFinancing_amount_end(double financing_amount_end) {
            this.financing_amount_end = financing_amount_end;
        }

        public void setInterest_rate(double interest_rate) {
            this.interest_rate = interest_rate;
        }

        public void setExchange_type(int exchange_type) {
            this.exchange_type = exchange_type;
        }

        public void setStock_code(String stock_code) {
            this.stock_code = stock_code;
        }
    }
    /**
     * Plain name, label, text and link strings for the ECM entry point. As an inner class, it also
     * needs and serializes an enclosing IpoInfo.
     */
    @Keep
    public class EcmAppLinkDto implements Serializable{
        private String name;
        private String ecmLabel;
        private String ecmText;
        private String link;
        public String getName() {
            return name;
        }
        public String getEcmLabel() {
            return ecmLabel;
        }
        public String getEcmText() {
            return ecmText;
        }
        public String getLink() {
            return link;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setEcmLabel(String ecmLabel) {
            this.ecmLabel = ecmLabel;
        }
        public void setEcmText(String ecmText) {
            this.ecmText = ecmText;
        }
        public void setLink(String link) {
            this.link = link;
        }
    }

    private List<IpoTag> tagList;

    /**
     * ipo业务开始
     */
    public boolean isSupportPublicSubscribe() {
        // True when either cash or financing passes. Both of those checks require status == 1, so
        // any other status gives false whatever subscribeWay holds. Example: subscribeWay "3" with
        // status 1 gives false, because neither "1" nor "2" is present.
        return isSupportCashSubscribe() || isSupportFinancingSubscribe();
    }
    /**
     * Returns the same answer as isSupportFinancingSubscribe, since an empty string contains no
     * "2". Unlike that method, it also stores the result in isSupportFinance, replacing whatever
     * setSupportFinance put there.
     */
    public boolean isSupportFinance() {
        isSupportFinance = subscribeWay != null && subscribeWay.contains("2");
        // Status is applied after the channel test. Example: subscribeWay "2" with status 2 first
        // yields true here, then this branch turns it to false.
        if (status != 1){
            isSupportFinance = false;
        }
        return isSupportFinance;
    }
    /**
     * Pure check with no side effect. It needs a "2" in subscribeWay and status exactly 1.
     */
    public boolean isSupportFinancingSubscribe() {
        return !TextUtils.isEmpty(subscribeWay) && subscribeWay.contains("2") && status == 1 ;
    }
    /**
     * Pure check for the cash channel. It needs a "1" in subscribeWay and status exactly 1, so it
     * agrees with isSupportCash without touching any field.
     */
    public boolean isSupportCashSubscribe() {
        return !TextUtils.isEmpty(subscribeWay) && subscribeWay.contains("1") && status == 1 ;
    }
    /**
     * Ignores status and ecmRemainingTime entirely. It needs a "3" in subscribeWay and ecmStatus
     * of 1 or 15, and it writes the result into isSupportEcm.
     */
    public boolean isSupportEcm() {
        isSupportEcm = subscribeWay != null && subscribeWay.contains("3")
                && ((ecmStatus == 1 || ecmStatus == 15));
        return isSupportEcm;
    }
    public boolean isSupportEcmSubscribe() {
        // Stricter than isSupportEcm: ecmStatus must be exactly 1 and time must remain. Example:
        // ecmStatus 1 with ecmRemainingTime 0 passes isSupportEcm but fails here.
        return !TextUtils.isEmpty(subscribeWay) && subscribeWay.contains("3") && ecmStatus == 1 && ecmRemainingTime > 0;
    }
    public boolean isSupportCash() {
        // Recomputes from subscribeWay and status on every call, overwriting any value given to
        // setSupportCash.
        isSupportCash = subscribeWay != null && subscribeWay.contains("1") && status == 1;
        return isSupportCash;
    }
    /**
     *  ipo业务结束
     *  灰色交易标签
     */
    public boolean iSupportGreyTrade() {
        // Only the value 1 counts. Zero and any other code both give false.
        return greyFlag == 1;
    }

    /**
     * Boolean getter named with a get prefix rather than is, so bean-property tooling reports it
     * under the name applied.
     */
    public boolean getApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<QtyAndCharge> getQtyAndCharges() {
        return qtyAndCharges;
    }

    public void setQtyAndCharges(List<QtyAndCharge> qtyAndCharges) {
        this.qtyAndCharges = qtyAndCharges;
    }

    public boolean isEnableEnough() {
        return enableEnough;
    }

    public void setEnableEnough(boolean enableEnough) {
        this.enableEnough = enableEnough;
    }

    public double getMarketValueMin() {
        return marketValueMin;
    }

    public void setMarketValueMin(double marketValueMin) {
        this.marketValueMin = marketValueMin;
    }

    public double getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(double priceMin) {
        this.priceMin = priceMin;
    }

    public double getBookingFee() {
        return bookingFee;
    }

    public void setBookingFee(double bookingFee) {
        this.bookingFee = bookingFee;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public double getPublishQuantity() {
        return publishQuantity;
    }

    public void setPublishQuantity(double publishQuantity) {
        this.publishQuantity = publishQuantity;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(double totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public double getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(double successRate) {
        this.successRate = successRate;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getProspectusLink() {
        return prospectusLink;
    }

    public void setProspectusLink(String prospectusLink) {
        this.prospectusLink = prospectusLink;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getStockIntroduction() {
        return stockIntroduction;
    }

    public void setStockIntroduction(String stockIntroduction) {
        this.stockIntroduction = stockIntroduction;
    }

    public String getIpoId() {
        return ipoId;
    }

    public void setIpoId(String ipoId) {
        this.ipoId = ipoId;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOfficialEnd() {
        return officialEnd;
    }

    public void setOfficialEnd(String officialEnd) {
        this.officialEnd = officialEnd;
    }

    public String getOfficialBegin() {
        return officialBegin;
    }

    public void setOfficialBegin(String officialBegin) {
        this.officialBegin = officialBegin;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public double getLeastAmount() {
        return leastAmount;
    }

    public void setLeastAmount(double leastAmount) {
        this.leastAmount = leastAmount;
    }
    public int getHandAmount() {
        return handAmount;
    }

    public void setHandAmount(int handAmount) {
        this.handAmount = handAmount;
    }

    public double getListingPrice() {
        return listingPrice;
    }

    /**
     * No field backs this. The code is derived from exchangeType on every call, so it follows
     * setExchangeType at once.
     */
    public String getMarket() {
        return TradeDisplayUtils.getMarketCode(exchangeType);
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setListingPrice(double listingPrice) {
        this.listingPrice = listingPrice;
    }

    public double getMarketValueMax() {
        return marketValueMax;
    }

    public void setMarketValueMax(double marketValueMax) {
        this.marketValueMax = marketValueMax;
    }

    public double getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(double priceMax) {
        this.priceMax = priceMax;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getListingTime() {
        return listingTime;
    }

    public void setListingTime(String listingTime) {
        this.listingTime = listingTime;
    }

    public int getIpoRemainingTime() {
        return ipoRemainingTime;
    }

    public void setIpoRemainingTime(int ipoRemainingTime) {
        this.ipoRemainingTime = ipoRemainingTime;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public double getBookingRatio() {
        return bookingRatio;
    }

    public void setBookingRatio(double bookingRatio) {
        this.bookingRatio = bookingRatio;
    }

    /**
     * Only holds until the next isSupportFinance call, which recomputes the field from
     * subscribeWay and status.
     */
    public void setSupportFinance(boolean supportFinance) {
        isSupportFinance = supportFinance;
    }

    /**
     * Overwritten by the next isSupportCash call, which derives the value from subscribeWay and
     * status.
     */
    public void setSupportCash(boolean supportCash) {
        isSupportCash = supportCash;
    }

    public String getSubscribeWay() {
        return subscribeWay;
    }

    public void setSubscribeWay(String subscribeWay) {
        this.subscribeWay = subscribeWay;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public double getCompFinancingSurplus() {
        return compFinancingSurplus;
    }

    public void setCompFinancingSurplus(double compFinancingSurplus) {
        this.compFinancingSurplus = compFinancingSurplus;
    }

    public int getPiFlag() {
        return piFlag;
    }

    public void setPiFlag(int piFlag) {
        this.piFlag = piFlag;
    }

    public String getBookFeeOriginal() {
        return bookFeeOriginal;
    }

    public void setBookFeeOriginal(String bookFeeOriginal) {
        this.bookFeeOriginal = bookFeeOriginal;
    }

    public int getFinancingMultiple() {
        return financingMultiple;
    }

    public void setFinancingMultiple(int financingMultiple) {
        this.financingMultiple = financingMultiple;
    }

    /**
     * Returns the stored list by reference, so callers share it with this object.
     */
    public List<IpoFinancingRatio> getIpoFinancingRatios() {
        return ipoFinancingRatios;
    }

    public void setIpoFinancingRatios(List<IpoFinancingRatio> ipoFinancingRatios) {
        this.ipoFinancingRatios = ipoFinancingRatios;
    }

    public String getBookFeeOriginalFinancing() {
        return bookFeeOriginalFinancing;
    }

    public void setBookFeeOriginalFinancing(String bookFeeOriginalFinancing) {
        this.bookFeeOriginalFinancing = bookFeeOriginalFinancing;
    }

    public String getLatestEndtime() {
        return latestEndtime;
    }

    public void setLatestEndtime(String latestEndtime) {
        this.latestEndtime = latestEndtime;
    }

    public String getFinancingEndTime() {
        return financingEndTime;
    }

    public void setFinancingEndTime(String financingEndTime) {
        this.financingEndTime = financingEndTime;
    }

    public int getFinancingAccountDiff() {
        return financingAccountDiff;
    }

    public void setFinancingAccountDiff(int financingAccountDiff) {
        this.financingAccountDiff = financingAccountDiff;
    }

    public double getFinancingOrdinaryRate() {
        return financingOrdinaryRate;
    }

    public void setFinancingOrdinaryRate(double financingOrdinaryRate) {
        this.financingOrdinaryRate = financingOrdinaryRate;
    }

    public double getFinancingSeniorRate() {
        return financingSeniorRate;
    }

    public void setFinancingSeniorRate(double financingSeniorRate) {
        this.financingSeniorRate = financingSeniorRate;
    }

    public double getFinancingOrdinaryFee() {
        return financingOrdinaryFee;
    }

    public void setFinancingOrdinaryFee(double financingOrdinaryFee) {
        this.financingOrdinaryFee = financingOrdinaryFee;
    }

    public double getFinancingSeniorFee() {
        return financingSeniorFee;
    }

    public void setFinancingSeniorFee(double financingSeniorFee) {
        this.financingSeniorFee = financingSeniorFee;
    }

    public double getFinancingFee() {
        return financingFee;
    }

    public void setFinancingFee(double financingFee) {
        this.financingFee = financingFee;
    }

    public String getInterestEndDate() {
        return interestEndDate;
    }

    public void setInterestEndDate(String interestEndDate) {
        this.interestEndDate = interestEndDate;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public String getInterestBeginDate() {
        return interestBeginDate;
    }

    public void setInterestBeginDate(String interestBeginDate) {
        this.interestBeginDate = interestBeginDate;
    }

    public int getInterestDay() {
        return interestDay;
    }

    public void setInterestDay(int interestDay) {
        this.interestDay = interestDay;
    }

    public double getDepositRate() {
        return depositRate;
    }

    public void setDepositRate(double depositRate) {
        this.depositRate = depositRate;
    }

    public String getFinancingTips() {
        return financingTips;
    }

    public void setFinancingTips(String financingTips) {
        this.financingTips = financingTips;
    }

    /**
     * Zero or a negative value makes isSupportEcmSubscribe return false even when ecmStatus is 1.
     */
    public int getEcmRemainingTime() {
        return ecmRemainingTime;
    }

    public void setEcmRemainingTime(int ecmRemainingTime) {
        this.ecmRemainingTime = ecmRemainingTime;
    }

    public int getEcmStatus() {
        return ecmStatus;
    }

    public void setEcmStatus(int ecmStatus) {
        this.ecmStatus = ecmStatus;
    }

    public String getEcmEndTime() {
        return ecmEndTime;
    }

    public void setEcmEndTime(String ecmEndTime) {
        this.ecmEndTime = ecmEndTime;
    }

    /**
     * Overwritten by the next isSupportEcm call, which derives the value from subscribeWay and
     * ecmStatus.
     */
    public void setSupportEcm(boolean supportEcm) {
        isSupportEcm = supportEcm;
    }

    public EcmAppLinkDto getEcmAppLinkDto() {
        return ecmAppLinkDto;
    }

    public void setEcmAppLinkDto(EcmAppLinkDto ecmAppLinkDto) {
        this.ecmAppLinkDto = ecmAppLinkDto;
    }

    public double getEcmLeastAmount() {
        return ecmLeastAmount;
    }

    public void setEcmLeastAmount(double ecmLeastAmount) {
        this.ecmLeastAmount = ecmLeastAmount;
    }

    /**
     * Declared after its accessors. Java allows this, and the field is read and written only
     * through getEcmLeastAmount and setEcmLeastAmount.
     */
    private double ecmLeastAmount;



    public String getPublicEndTime() {
        return publicEndTime;
    }

    public void setPublicEndTime(String publicEndTime) {
        this.publicEndTime = publicEndTime;
    }

    public String getExchangeTypeName() {
        return exchangeTypeName;
    }

    public void setExchangeTypeName(String exchangeTypeName) {
        this.exchangeTypeName = exchangeTypeName;
    }

    public List<IpoTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<IpoTag> tagList) {
        this.tagList = tagList;
    }

    /**
     * Raw flag. Callers that only need a yes/no answer should use iSupportGreyTrade, which treats
     * only 1 as enabled.
     */
    public int getGreyFlag() {
        return greyFlag;
    }

    public void setGreyFlag(int greyFlag) {
        this.greyFlag = greyFlag;
    }

    public String getGreyTradeDate() {
        return greyTradeDate;
    }

    public void setGreyTradeDate(String greyTradeDate) {
        this.greyTradeDate = greyTradeDate;
    }

    public String getGreyTimeBegin() {
        return greyTimeBegin;
    }

    public void setGreyTimeBegin(String greyTimeBegin) {
        this.greyTimeBegin = greyTimeBegin;
    }

    public String getGreyTimeEnd() {
        return greyTimeEnd;
    }

    public void setGreyTimeEnd(String greyTimeEnd) {
        this.greyTimeEnd = greyTimeEnd;
    }
}
