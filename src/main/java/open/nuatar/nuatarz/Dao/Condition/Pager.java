/*
 * Plain value holding the page number and page size of a paged query, both fixed at construction.
 */
package open.nuatar.nuatarz.Dao.Condition;

/**
 * Page pageIndex (from 0) of pageLength rows.
 */
public class Pager {
    int pageIndex;
    int pageLength;

    public Pager(int pageIndex, int pageLength) {
        this.pageIndex = pageIndex;
        this.pageLength = pageLength;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageLength() {
        return pageLength;
    }
}
