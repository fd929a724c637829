/*
 * Parses one page of the points history from JSON, keeping the entries under the key "records" as
 * IntegralDetailEntity objects that fastjson fills through their setters.
 */
package com.evnetix.cailgou.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;

import java.util.List;

/** A page of the points history. */
public class IntegralListEntity extends BaseEntityHttpResult {
    /**
     * Stays null when the JSON has no "records" key.
     */
    private List<IntegralDetailEntity> records;

    public List<IntegralDetailEntity> getRecords() {
        return records;
    }

    public void setRecords(List<IntegralDetailEntity> records) {
        this.records = records;
    }

    /** One change of points; type 0 adds, 1 takes away. */
    public static class IntegralDetailEntity {
        /**
         * The points amount is kept as sent text; whether it adds or takes away comes from type,
         * not from a sign here.
         */
        private String createTime, description, integral;
        private int type;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Malformed JSON throws JSONException.
     */
    public static IntegralListEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, IntegralListEntity.class);
    }
}
