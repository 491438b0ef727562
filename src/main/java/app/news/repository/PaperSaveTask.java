/*
 * Writes one paper's prepared ContentValues into the papers table as an insert-or-update keyed on
 * p_id. PaperDataSource.savePapers runs each instance on its own thread.
 */
package app.news.repository;

import android.content.ContentValues;
import android.database.Cursor;

import talmevik.news.model.Papers;

import app.provider.contract.PaperContract;

public class PaperSaveTask implements Runnable {

    public final PaperDataSource dataSource;
    public final Papers paper;
    public final ContentValues values;

    public PaperSaveTask(PaperDataSource dataSource, Papers paper, ContentValues values) {
        this.dataSource = dataSource;
        this.paper = paper;
        this.values = values;
    }

    @Override
    public void run() {
        // Existence is checked by counting the rows that match p_id. A null cursor counts as zero
        // and leads to an insert.
        String where = "p_id=" + paper.getPaperId();
        Cursor cursor = dataSource.context.getContentResolver().query(
                PaperContract.PaperTable.CONTENT_URI,
                null,
                where,
                null,
                null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        if (count > 0) {

            // An existing row is updated with the same where clause, so matching rows get the new
            // column values instead of a duplicate row being added.
            dataSource.context.getContentResolver().update(
                    PaperContract.PaperTable.CONTENT_URI,
                    values,
                    where,
                    null);

        } else {
            dataSource.context.getContentResolver().insert(PaperContract.PaperTable.CONTENT_URI, values);
        }
    }
}
