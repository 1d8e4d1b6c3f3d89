/*
 * Gson target for one level of areas: a list of items, each with a string id and a name, exposed
 * through getters only.
 */
package com.lannovia.sharereader.model.bean;

import java.util.List;

/**
 * Data of PublicService.getAddressList (index/area): one level of the province, city and district
 * drill-down, as {list:[{id, name}]}.
 */
public class AddressInfo {

    /**
     * Null when the response has no list field.
     */
    private List<areaItem> list;

    public List<areaItem> getList() {
        return list;
    }

    /** One area. The id is sent back as area_id to load the next level down. */
    public static class areaItem {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
