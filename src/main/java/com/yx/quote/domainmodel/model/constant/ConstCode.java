package com.yx.quote.domainmodel.model.constant;

/**
 * Plate codes of the rank lists built from another code: a prefix, "_", then that code.
 */
public final class ConstCode {

    private ConstCode() {
    }

    public static String getEtfFirstConsCode(String code) {
        return "EtfFirstCons_" + code;
    }

    public static String getEtfSecondConsCode(String code) {
        return "EtfSecondCons_" + code;
    }

    public static String getEtfSecondCode(String code) {
        return "EtfSecond_" + code;
    }

    public static String getEtfStocksCode(String code) {
        return "EtfStocks_" + code;
    }

    public static String getConceptStocksCode(String code) {
        return "ConceptStocks_" + code;
    }
}
