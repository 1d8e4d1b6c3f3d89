/*
 * Holds the data of an order reply: PublicService.createOrder wraps it in BaseEntity, and Gson
 * fills the five String fields by exact key name, leaving any missing key null.
 */
package com.lannovia.sharereader.model.bean;

public class OrderBean {

    private String deadline;
    private String membership;
    private String experience;
    /**
     * The underscore matches its JSON key, and its accessors keep that spelling.
     */
    private String experience_is;
    private String oid;

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getExperience_is() {
        return experience_is;
    }

    public void setExperience_is(String experience_is) {
        this.experience_is = experience_is;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getMembership() {
        return membership;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

}
