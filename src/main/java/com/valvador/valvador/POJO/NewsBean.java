/*
 * News item declared with the Dao package's Table annotation as NewsBean. article_id is its field
 * marked Name, and a title, short text and image URL go with it.
 */
package com.valvador.valvador.POJO;

import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.Name;
import open.nuatar.nuatarz.Dao.annotation.Table;

@Table("NewsBean")
public class NewsBean {
    @Name
    private String article_id;
    @Column
    private String title;
    /**
     * descript holds the item's short text. Only the Column annotation links it to stored data
     * here.
     */
    @Column
    private String descript;
    @Column
    private String image_url;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
