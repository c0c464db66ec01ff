package com.fentalor.stock.module.quote.stockquote.api.response;

/**
 * Diagnosis score of a stock: the score, its rank in the industry ("12/300"), the share of the
 * industry it beats and its tags ("key;key").
 */
public class DiagnoseScoreResponse {
    private double score;
    private String industryPercentage;
    private String tagList;
    private DiagnoseScore diagnoseScore;

    public double getScore() {
        return score;
    }

    public String getIndustryPercentage() {
        return industryPercentage;
    }

    public String getTagList() {
        return tagList;
    }

    public DiagnoseScore getDiagnoseScore() {
        return diagnoseScore;
    }

    public static class DiagnoseScore {
        private String name;
        private String rankings;

        public String getName() {
            return name;
        }

        public String getRankings() {
            return rankings;
        }
    }
}
