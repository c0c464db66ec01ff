package com.fentalor.stock.module.quote.stockquote.model;

import java.util.Objects;

/**
 * State of the stock detail's bottom bar: the quote style switch, the trade button (text,
 * background, what a tap does) and the warrant, ETF and bond entries. The view model fills it
 * with its own setter names; the bar reads it through the getters.
 */
public class BottomBarState {
    private boolean switchVisible;
    private int styleText;
    private int styleIcon;
    private boolean primaryEnabled;
    private int buttonText;
    private int buttonBg;
    /** 0 opens the trade flow, 1 shows the ADR tip, -1 does nothing. */
    private int buttonAction;
    private boolean hkFlag;
    private boolean tradeEnabled;
    private boolean hasBond;
    private boolean hasFlag;
    private boolean hkSpecial;
    private boolean extraFlag;

    public BottomBarState copy() {
        BottomBarState s = new BottomBarState();
        s.switchVisible = switchVisible;
        s.styleText = styleText;
        s.styleIcon = styleIcon;
        s.primaryEnabled = primaryEnabled;
        s.buttonText = buttonText;
        s.buttonBg = buttonBg;
        s.buttonAction = buttonAction;
        s.hkFlag = hkFlag;
        s.tradeEnabled = tradeEnabled;
        s.hasBond = hasBond;
        s.hasFlag = hasFlag;
        s.hkSpecial = hkSpecial;
        s.extraFlag = extraFlag;
        return s;
    }

    public void setSwitchVisible(boolean v) { switchVisible = v; }

    public void setStyleText(int v) { styleText = v; }

    public void setStyleIcon(int v) { styleIcon = v; }

    public void setPrimaryEnabled(boolean v) { primaryEnabled = v; }

    public void setButtonText(int v) { buttonText = v; }

    public void setButtonBg(int v) { buttonBg = v; }

    public void setButtonAction(int v) { buttonAction = v; }

    public void setHkFlag(boolean v) { hkFlag = v; }

    public void setTradeEnabled(boolean v) { tradeEnabled = v; }

    public void setHasBond(boolean v) { hasBond = v; }

    public void setHasFlag(boolean v) { hasFlag = v; }

    public void setHkSpecial(boolean v) { hkSpecial = v; }

    public void setExtraFlag(boolean v) { extraFlag = v; }

    public int getButtonText() { return buttonText; }

    public boolean isHkSpecial() { return hkSpecial; }

    public boolean isExtraFlag() { return extraFlag; }

    public boolean getHkSpecial() { return hkSpecial; }

    public boolean getExtraFlag() { return extraFlag; }

    public boolean isQuoteStyleVisible() { return switchVisible; }

    public int getQuoteStyleIcon() { return styleIcon; }

    public boolean isTradeVisible() { return primaryEnabled; }

    public int getTradeText() { return buttonText; }

    public int getTradeBackground() { return buttonBg; }

    public int getTradeMode() { return buttonAction; }

    /** HK stocks that are neither grey, index nor plate list their warrants. */
    public boolean isWarrantVisible() { return hkFlag; }

    /** HK and US indexes list their ETFs. */
    public boolean isEtfVisible() { return tradeEnabled; }

    public boolean isBondVisible() { return hasBond; }

    public boolean isBuyEtfFund() { return hasFlag; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BottomBarState)) return false;
        BottomBarState s = (BottomBarState) o;
        return switchVisible == s.switchVisible && styleText == s.styleText && styleIcon == s.styleIcon
                && primaryEnabled == s.primaryEnabled && buttonText == s.buttonText && buttonBg == s.buttonBg
                && buttonAction == s.buttonAction && hkFlag == s.hkFlag && tradeEnabled == s.tradeEnabled
                && hasBond == s.hasBond && hasFlag == s.hasFlag && hkSpecial == s.hkSpecial && extraFlag == s.extraFlag;
    }

    @Override
    public int hashCode() {
        return Objects.hash(switchVisible, styleText, styleIcon, primaryEnabled, buttonText, buttonBg, buttonAction,
                hkFlag, tradeEnabled, hasBond, hasFlag, hkSpecial, extraFlag);
    }
}
