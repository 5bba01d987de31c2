/*
 * Stores one collected item with a title, an id, a kind, a host and a modification time. Equality
 * and hashing use only id, kind and host, so the same item saved twice with a new title or time
 * counts as one.
 */
package com.lu.ashionweather.audio.db.bean;

public class CollectionBean extends BaseBean<CollectionBean> {
    public String collectTitle;
    public int id;
    public int kind;
    public int host;
    public long lastModifies;

    public CollectionBean(String collectTitle, int id, int kind, int host, long lastModifies) {
        this.collectTitle = collectTitle;
        this.id = id;
        this.kind = kind;
        this.host = host;
        this.lastModifies = lastModifies;
    }

    public CollectionBean() {
    }

    @Override
    public void inject(CollectionBean bean) {
        this.id = bean.id;
        this.kind = bean.kind;
        this.host = bean.host;
        this.lastModifies = bean.lastModifies;
        this.collectTitle = bean.collectTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CollectionBean that = (CollectionBean) o;

        // Id, kind and host must all match; collectTitle and lastModifies play no part.
        if (id != that.id) return false;
        if (kind != that.kind) return false;
        return host == that.host;
    }

    @Override
    public int hashCode() {
        // Folds id, kind and host in the same order as equals with factor 31, keeping the hash
        // consistent with equality.
        int result = id;
        result = 31 * result + kind;
        result = 31 * result + host;
        return result;
    }

    @Override
    public String toString() {
        return "CollectionBean{" +
                "collectTitle='" + collectTitle + '\'' +
                ", id=" + id +
                ", kind=" + kind +
                ", host=" + host +
                ", lastModifies=" + lastModifies +
                '}';
    }
}
