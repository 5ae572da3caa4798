/*
 * A plain mutable bean for one server notice: each field starts as null or zero, and each getter
 * returns exactly what its setter last stored.
 */
package app.data.profile;

/**
 * One server notice: tag, text (url), title (label), index, show rule (count), button level and total.
 */
public class ProfileData {
    /**
     * No field is checked. The string fields may stay null, and the int fields accept any value,
     * negatives included.
     */
    private String tag;
    private String url;
    private String label;
    private int index;
    private int count;
    private int level;
    private int total;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
