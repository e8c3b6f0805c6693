/*
 * Banner image record declared with the Dao package's Table annotation as FocusImage. image_url is
 * its field marked Name, and type_id and detail_id are carried alongside it.
 */
package com.valvador.valvador.POJO;

import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.Name;
import open.nuatar.nuatarz.Dao.annotation.Table;

@Table("FocusImage")
public class FocusImage {
    /**
     * The image URL itself is the field marked Name, so two entries that show the same image share
     * that value.
     */
    @Name
    private String image_url;
    @Column
    private String title;
    /**
     * type_id and detail_id are both Strings, and this class sets no range or format for either.
     */
    @Column
    private String type_id;
    @Column
    private String detail_id;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }
}
