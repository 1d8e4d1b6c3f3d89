/*
 * Holds a bookshelf list as parsed from JSON: an outer object with a list of ListBean entries,
 * each a flat record of string fields. Gson, set up in ServiceFactory with no naming policy, fills
 * fields by matching JSON keys to field names exactly, so these field names are also the wire
 * format. BookShelfService.getBookShelfList maps the response data straight to a List of ListBean,
 * so the nested class is also used without this wrapper. No field is checked or converted, and
 * numbers and times stay as text that callers must parse.
 */
package com.lannovia.sharereader.model.bean;

import java.util.List;

public class BookShelfListBean {

    /**
     * Left null when the JSON has no list key, so getList then returns null rather than an empty
     * list and callers must check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * String concatenation calls the list's own toString and so each ListBean.toString in turn; a
     * null list prints as the text null.
     */
    @Override
    public String toString() {
        return "BookShelfListBean{" +
                "list=" + list +
                '}';
    }

    /**
     * Static nested, so Gson and callers can create entries without an enclosing BookShelfListBean
     * instance.
     */
    public static class ListBean {
        /**
         * Every field is a String, so values reach callers exactly as the server sent them; Gson's
         * string reading also accepts a JSON number or boolean here and keeps its text, and a
         * missing key leaves the field null.
         */
        private String id;
        private String bid;
        private String odd;
        private String book;
        private String thumb;
        private String degree;
        /**
         * Fields with underscores keep the server's key spelling; renaming one would stop Gson
         * from filling it and leave it null without any error.
         */
        private String start_time;
        private String limit_time;
        private String back_time;
        private String residue_time;
        private String should_time;
        private String should_is;
        private String oid;
        private String pay_time;
        private String pay_way;
        private String create_time;
        private String title;
        private String catname;
        private String author;
        private String read_time;
        private String examine;

        /**
         * Accessors only read or assign, and none trims, parses or supplies a default, so callers
         * see exactly what Gson stored, null included.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getOdd() {
            return odd;
        }

        public void setOdd(String odd) {
            this.odd = odd;
        }

        public String getBook() {
            return book;
        }

        public void setBook(String book) {
            this.book = book;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        /**
         * Accessor names keep the underscore of their field, for example getStart_time for
         * start_time.
         */
        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getLimit_time() {
            return limit_time;
        }

        public void setLimit_time(String limit_time) {
            this.limit_time = limit_time;
        }

        public String getBack_time() {
            return back_time;
        }

        public void setBack_time(String back_time) {
            this.back_time = back_time;
        }

        public String getResidue_time() {
            return residue_time;
        }

        public void setResidue_time(String residue_time) {
            this.residue_time = residue_time;
        }

        public String getShould_time() {
            return should_time;
        }

        public void setShould_time(String should_time) {
            this.should_time = should_time;
        }

        public String getShould_is() {
            return should_is;
        }

        public void setShould_is(String should_is) {
            this.should_is = should_is;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getPay_way() {
            return pay_way;
        }

        public void setPay_way(String pay_way) {
            this.pay_way = pay_way;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getRead_time() {
            return read_time;
        }

        public void setRead_time(String read_time) {
            this.read_time = read_time;
        }

        public String getExamine() {
            return examine;
        }

        public void setExamine(String examine) {
            this.examine = examine;
        }

        /**
         * Each value is wrapped in single quotes, and a null field prints as id='null', which
         * looks the same as the string null sent by the server.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", bid='" + bid + '\'' +
                    ", odd='" + odd + '\'' +
                    ", book='" + book + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", degree='" + degree + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", limit_time='" + limit_time + '\'' +
                    ", back_time='" + back_time + '\'' +
                    ", residue_time='" + residue_time + '\'' +
                    ", should_time='" + should_time + '\'' +
                    ", should_is='" + should_is + '\'' +
                    ", oid='" + oid + '\'' +
                    ", pay_time='" + pay_time + '\'' +
                    ", pay_way='" + pay_way + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", title='" + title + '\'' +
                    ", catname='" + catname + '\'' +
                    ", author='" + author + '\'' +
                    ", read_time='" + read_time + '\'' +
                    ", examine='" + examine + '\'' +
                    '}';
        }
    }
}
