/*
 * Lets a ViewModelProvider create a MoviesViewModel for the category id given here, since that
 * constructor needs the id as well as the Application.
 */
package app.paging;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the MoviesViewModel of one category.
 */
public class MoviesViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final int categoryId;

    public MoviesViewModelFactory(Application application, int categoryId) {
        this.application = application;
        this.categoryId = categoryId;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked; whatever class is asked for, a MoviesViewModel comes back.
        return (T) new MoviesViewModel(application, categoryId);
    }
}
