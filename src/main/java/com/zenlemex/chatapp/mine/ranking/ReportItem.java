/*
 * One report choice, pairing a displayed name with its id; selected starts false until set.
 */
package com.zenlemex.chatapp.mine.ranking;

public class ReportItem {
    public String name;
    public int reportId;
    public boolean selected;

    public ReportItem(String name, int reportId) {
        this.name = name;
        this.reportId = reportId;
    }
}
