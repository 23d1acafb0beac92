// Stand-in for the LitePal ORM's query builder: conditions, order, limit and offset of one find.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    String[] conditions;
    private String order;
    private int limit = -1;
    private int offset;

    public ClusterQuery limit(int limit) {
        this.limit = limit;
        return this;
    }

    public ClusterQuery offset(int offset) {
        this.offset = offset;
        return this;
    }

    public ClusterQuery order(String order) {
        this.order = order;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, order, limit < 0 ? null : offset + "," + limit);
    }
}
