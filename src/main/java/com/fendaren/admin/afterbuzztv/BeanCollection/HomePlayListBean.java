/*
 * A plain holder for one show in the Discover and My Shows lists. Its fields are set one by one
 * and read back unchanged.
 */
package com.fendaren.admin.afterbuzztv.BeanCollection;

/**
 * One show (a term of the playlist taxonomy) as the server lists it.
 */
public class HomePlayListBean {
    /**
     * All fields are strings exactly as received. my_fav is "1" when the show is one of this
     * device's favourites. epicode_count is the episode total as text. Term_ID, such as "103", is
     * the show's key and is passed on as TERM_ID.
     */
    String Term_ID, img, Term_Name, my_fav, epicode_count;

    public String getTerm_ID() {
        return Term_ID;
    }

    public void setTerm_ID(String term_ID) {
        Term_ID = term_ID;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTerm_Name() {
        return Term_Name;
    }

    public void setTerm_Name(String term_Name) {
        Term_Name = term_Name;
    }

    public String getMy_fav() {
        return my_fav;
    }

    public void setMy_fav(String my_fav) {
        this.my_fav = my_fav;
    }

    public String getEpicode_count() {
        return epicode_count;
    }

    public void setEpicode_count(String epicode_count) {
        this.epicode_count = epicode_count;
    }
}
