/*
 * Shows a black-filled panel holding a column of rows that scrolls only vertically, with
 * overscroll off in both directions. sizeChanged keeps the scroll pane at 0.98 of the panel,
 * centered. addRow appends a row to both the rows list and the table, sizes it from the panel's
 * current size and then calls the row's setup. The panel therefore needs its size before rows are
 * added.
 */
package com.jalbevio.roulette.scene.dialogs;

import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.ScrollPane;
import com.jalbevio.commons.scene.Table;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class DialogTable extends BaseWidgetGroup {
    private static final float ROW_HEIGHT = 0.23f;
    private final Array<Row> rows = new Array<Row>();
    private final Table table;
    private final ScrollPane scroll;

    public DialogTable() {
        setBackground("fill");
        setColor(Color.BLACK);

        table = new Table();
        scroll = new ScrollPane(table);
        scroll.setScrollingDisabled(true, false);
        scroll.setOverscroll(false, false);
        addActor(scroll);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        scroll.setSizeX(0.98f, 0.98f);
        scroll.setPositionX(0.5f, 0.5f, Align.center);
    }

    public void clearRows() {
        rows.clear();
        table.clear();
    }

    public void addRow(Row row) {
        rows.add(row);

        table.add(row);
        table.row();
        // Example: a 500-high panel gives 115-high rows, so about four fit before scrolling
        // starts.
        row.setSize(getWidth() * 0.99f, getHeight() * ROW_HEIGHT);
        row.setup();
    }

    /**
     * setup runs after the row has its size, so a subclass can build its contents from that size.
     */
    protected static abstract class Row extends Table {

        public Row() {
            setBackground("dialog-table-row");
        }

        protected abstract void setup();
    }

}
