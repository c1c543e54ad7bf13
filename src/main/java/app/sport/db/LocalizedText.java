/*
 * Plain data holder for a long id and nine text fields, exposed through public fields and getters;
 * SportDaoSession registers it with its LogDataDao. Only the id has a setter, so the texts change
 * only by writing the public fields.
 */
package app.sport.db;

public class LocalizedText {
    public long id;
    public String title;
    public String subtitle;
    public String summary;
    public String caption;
    public String note;
    public String hint;
    public String tip;
    public String extra;
    public String footer;
    /**
     * All nine text parameters are Strings in a fixed order, so swapping two arguments still
     * compiles but stores each text under the wrong field.
     */
    public LocalizedText(long id, String title, String subtitle, String summary,
            String caption, String note, String hint, String tip, String extra,
            String footer) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.caption = caption;
        this.note = note;
        this.hint = hint;
        this.tip = tip;
        this.extra = extra;
        this.footer = footer;
    }
    /**
     * Leaves every text null and the id 0 until the fields are assigned.
     */
    public LocalizedText() {
    }
    public String getTitle() {
        return this.title;
    }
    public String getSubtitle() {
        return this.subtitle;
    }
    public String getSummary() {
        return this.summary;
    }
    public String getCaption() {
        return this.caption;
    }
    public String getNote() {
        return this.note;
    }
    public String getTip() {
        return this.tip;
    }
    public String getHint() {
        return this.hint;
    }
    public String getExtra() {
        return this.extra;
    }
    public String getFooter() {
        return this.footer;
    }
    public long getId() {
        return this.id;
    }
    public void setId(long id) {
        this.id = id;
    }
}
