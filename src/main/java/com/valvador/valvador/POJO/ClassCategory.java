/*
 * Category record declared with the Dao package's Table annotation under the name ClassCategory.
 * category_id is its one field marked Name, and parent_id holds another category's id. Beside the
 * annotated fields it carries checked, a plain selection flag.
 */
package com.valvador.valvador.POJO;

import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.Name;
import open.nuatar.nuatarz.Dao.annotation.Table;

@Table("ClassCategory")
public class ClassCategory {
    @Name
    private String category_id;
    /**
     * parent_id is a String id, so parent and child are linked by comparing it with category_id
     * values, not by object references.
     */
    @Column
    private String parent_id;
    @Column
    private String title;
    @Column
    private String type_id;
    @Column
    private String image_url;
    @Column
    private String flag;
    /**
     * checked has no Dao annotation and starts false. It is written through setIsChecked and read
     * through isChecked.
     */
    private boolean checked;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }
}
