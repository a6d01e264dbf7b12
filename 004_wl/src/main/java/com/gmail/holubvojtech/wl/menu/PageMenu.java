/*
 * Turns one chest Menu into a pager over a list of page Menus. setPageNumber copies each unlocked
 * slot of the chosen page into this menu and calls update, while locked slots, such as the Prev
 * and Next buttons on the bottom row, keep their own items. Those buttons carry shared
 * PaginatorListeners that cast the clicked menu back to PageMenu and step the page. Page items are
 * shared by reference, not copied.
 */
package com.gmail.holubvojtech.wl.menu;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PageMenu extends Menu {

    public static final ClickListener PREV_LISTENER = new PaginatorListener(-1);
    public static final ClickListener NEXT_LISTENER = new PaginatorListener(1);

    /**
     * Templates only; each PageMenu installs its own copy, so the dirty state of one menu's button
     * does not affect another's.
     */
    public static final MenuItem PREV_BTN = new MenuItem(Material.PAPER).name("§6§lPrev Page");
    public static final MenuItem NEXT_BTN = new MenuItem(Material.PAPER).name("§6§lNext Page");

    private List<Menu> pages = new ArrayList<>();
    private int page;
    /**
     * Slots marked true here are never overwritten by page contents; the array is sized rows * 9
     * to match the menu.
     */
    private boolean[] lockPos;

    public PageMenu(String title, int rows) {
        super(title, rows);

        this.lockPos = new boolean[rows * 9];

        // Bottom-left and bottom-right slots: with 6 rows, prev is 45 and next is 53.
        int prev = rows * 9 - 9;
        int next = rows * 9 - 1;

        setItem(prev, PREV_BTN.copy().onClick(PREV_LISTENER));
        setItem(next, NEXT_BTN.copy().onClick(NEXT_LISTENER));
        lockPos[prev] = true;
        lockPos[next] = true;
    }

    /**
     * Adding any page resets the view to page 0, which also redraws the current contents.
     */
    public PageMenu addPage(Menu page) {
        pages.add(page);

        // try to fill the page
        setPageNumber(0);

        return this;
    }

    /**
     * Throws IndexOutOfBoundsException for a page number outside the list.
     */
    public Menu getPage(int page) {
        return pages.get(page);
    }

    public int getCurrentPageNumber() {
        return page;
    }

    public Menu getCurrentPage() {
        return pages.get(page);
    }

    public PageMenu lockPosition(int slot) {
        return setLockPosition(slot, true);
    }

    public PageMenu setLockPosition(int slot, boolean lock) {
        lockPos[slot] = lock;
        return this;
    }

    public int getPagesCount() {
        return pages.size();
    }

    public boolean prevPage() {
        if (page <= 0)
            return false;

        setPageNumber(page - 1);
        return true;
    }

    public boolean nextPage() {
        // For example, with 3 pages the last index is 2: 2 + 1 >= 3, so this returns false and the
        // page stays put.
        if (page + 1 >= pages.size())
            return false;

        setPageNumber(page + 1);
        return true;
    }

    /**
     * Clamps the request first: with 3 pages, 7 becomes 2 and -4 becomes 0. With no pages the
     * index ends up -1 and getPage throws.
     */
    public void setPageNumber(int page) {
        if (page < 0)
            page = 0;
        if (page >= pages.size())
            page = pages.size() - 1;

        this.page = page;
        Menu pageMenu = getPage(page);
        for (int i = 0; i < getSize(); i++) {
            if (!lockPos[i]) {
                // A page smaller than this menu leaves the extra unlocked slots empty: a 5-row
                // page in a 6-row PageMenu fills slots 0 to 44 and clears the unlocked slots from
                // 45 onward.
                if (i < pageMenu.getSize()) {
                    setItem(i, pageMenu.getItem(i));
                } else
                    setItem(i, null);
            }
        }

        update();
    }

    /**
     * The sign of change picks the direction; a value of zero does nothing.
     */
    private static class PaginatorListener implements ClickListener {

        private int change;

        public PaginatorListener(int change) {
            this.change = change;
        }

        @Override
        public void onClick(ClickEvent event) {
            PageMenu menu = (PageMenu) event.getMenu();
            if (change < 0) {
                menu.prevPage();
            } else if (change > 0) {
                menu.nextPage();
            }
        }

    }

}
