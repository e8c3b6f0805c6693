/*
 * News category declared with the Dao package's Table annotation as NewsCate. category_id is its
 * field marked Name, and name and parent_id are annotated Column. Two unannotated fields ride
 * along: a selection flag and a reference to a NewsCateView.
 */
package com.valvador.valvador.POJO;

import com.valvador.valvador.View.NewsCateView;
import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.Name;
import open.nuatar.nuatarz.Dao.annotation.Table;

@Table("NewsCate")
public class NewsCate {
    @Name
    private String category_id;
    @Column
    private String name;
    /**
     * parent_id can be set but has no getter here.
     */
    @Column
    private String parent_id;
    /**
     * choosed starts false and has no Dao annotation.
     */
    private boolean choosed;
    /**
     * obverser holds a NewsCateView reference, null until setObverser is called.
     */
    private NewsCateView obverser;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public NewsCateView getObverser() {
        return obverser;
    }

    public void setObverser(NewsCateView obverser) {
        this.obverser = obverser;
    }
}
