// Stand-in for the Samsung Health Data SDK's HealthDataResolver: the SDK is served by no
// registry and reads and writes S Health's records, a host program. Here it works on the
// process's records of HealthDataStore: reads give the matching records as a Cursor, inserts add
// the writing app's package (pkg_name) and a new datauuid, deletes remove the matching records.
package com.samsung.android.sdk.healthdata;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class HealthDataResolver {

    private final HealthDataStore store;

    /**
     * This stub ignores the handler and runs each request at once on the caller's thread. In the
     * SDK, result listeners are called on the given handler's thread.
     */
    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        store.callerPackage();
        List<Map<String, Object>> found = new ArrayList<>();
        Set<String> columns = new LinkedHashSet<>();
        List<Map<String, Object>> records = HealthDataStore.records(request.dataType);
        synchronized (records) {
            for (Map<String, Object> record : records) {
                if (request.filter == null || request.filter.matches(record)) {
                    found.add(record);
                    columns.addAll(record.keySet());
                }
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (Map<String, Object> record : found) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : columns) {
                row.add(record.get(column));
            }
        }
        return new HealthResultHolder<>(new ReadResult(cursor));
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        String packageName = store.callerPackage();
        List<Map<String, Object>> records = HealthDataStore.records(request.dataType);
        synchronized (records) {
            for (HealthData data : request.data) {
                Map<String, Object> record = new LinkedHashMap<>(data.values);
                record.put("pkg_name", packageName);
                record.put("datauuid", UUID.randomUUID().toString());
                records.add(record);
            }
        }
        return new HealthResultHolder<>(new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL));
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> delete(DeleteRequest request) {
        store.callerPackage();
        List<Map<String, Object>> records = HealthDataStore.records(request.dataType);
        synchronized (records) {
            for (Iterator<Map<String, Object>> it = records.iterator(); it.hasNext(); ) {
                if (request.filter == null || request.filter.matches(it.next())) {
                    it.remove();
                }
            }
        }
        return new HealthResultHolder<>(new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL));
    }

    public static class ReadResult extends HealthResultHolder.BaseResult {
        private final Cursor cursor;

        ReadResult(Cursor cursor) {
            super(STATUS_SUCCESSFUL);
            this.cursor = cursor;
        }

        public int getCount() {
            return cursor.getCount();
        }

        public Cursor getResultCursor() {
            return cursor;
        }
    }

    /**
     * A condition on a record's columns. Numbers are compared by value whatever their type; a
     * record without the column matches no comparison.
     */
    public abstract static class Filter {

        abstract boolean matches(Map<String, Object> record);

        public static Filter and(final Filter first, final Filter second) {
            return new Filter() {
                @Override
                boolean matches(Map<String, Object> record) {
                    return first.matches(record) && second.matches(record);
                }
            };
        }

        public static Filter not(final Filter filter) {
            return new Filter() {
                @Override
                boolean matches(Map<String, Object> record) {
                    return !filter.matches(record);
                }
            };
        }

        public static Filter eq(String property, Object value) {
            return compare(property, value, 0, 0);
        }

        public static Filter greaterThanEquals(String property, Long value) {
            return compare(property, value, 0, 1);
        }

        public static Filter lessThanEquals(String property, Long value) {
            return compare(property, value, -1, 0);
        }

        /**
         * Matches when the record's value compared with value lies between low and high.
         */
        private static Filter compare(final String property, final Object value, final int low, final int high) {
            return new Filter() {
                @Override
                boolean matches(Map<String, Object> record) {
                    Object stored = record.get(property);
                    if (stored instanceof Number && value instanceof Number) {
                        int c = Double.compare(((Number) stored).doubleValue(), ((Number) value).doubleValue());
                        return c >= low && c <= high;
                    }
                    return low == 0 && high == 0 && stored != null && stored.equals(value);
                }
            };
        }
    }

    public static class ReadRequest {
        private final String dataType;
        private final Filter filter;

        ReadRequest(String dataType, Filter filter) {
            this.dataType = dataType;
            this.filter = filter;
        }

        public static class Builder {
            private String dataType;
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public ReadRequest build() {
                return new ReadRequest(dataType, filter);
            }
        }
    }

    public static class DeleteRequest {
        private final String dataType;
        private final Filter filter;

        DeleteRequest(String dataType, Filter filter) {
            this.dataType = dataType;
            this.filter = filter;
        }

        public static class Builder {
            private String dataType;
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public DeleteRequest build() {
                return new DeleteRequest(dataType, filter);
            }
        }
    }

    public static class InsertRequest {
        private final String dataType;
        private final List<HealthData> data = new ArrayList<>();

        InsertRequest(String dataType) {
            this.dataType = dataType;
        }

        public void addHealthData(HealthData healthData) {
            data.add(healthData);
        }

        public static class Builder {
            private String dataType;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public InsertRequest build() {
                return new InsertRequest(dataType);
            }
        }
    }
}
