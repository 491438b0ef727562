/*
 * Picks the list to show for a category, by sorting or filtering the held items or by loading rows
 * from a data source chosen by the runtime type of the first item. getCategoryItems dispatches on
 * the category's type and id to the other methods. setItems should be called first: when items is
 * null, every path returns null. The context is passed to each data source these methods
 * construct.
 */
package app.content;

import app.news.repository.PaperDataSource;
import app.news.repository.RadioDataSource;
import app.news.repository.TvChannelRepository;
import app.provider.contract.TvChannelContract;
import app.view.DataView;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.TvChannels;

/**
 * This class is responsible for loading content based on category
 */
public class CategoryFilter<T>{
    /**
     * Handed to every PaperDataSource, RadioDataSource and TvChannelRepository built here.
     */
    public Context context;

    /**
     * The list the filters work on; its first element decides which data source the loaders use.
     */
    public List<T> items;

    public CategoryFilter(Context context){
        this.context=context;
    }

    public void setItems(List<T> items){
        this.items=items;
    }

    /**
     * A null category gives id and type -1, which skips the -35 branch and reaches its default, so
     * the result is sortItems(0).
     */
    public List getCategoryItems(Category category){
        int catId=category==null?-1:category.getId();
        int catType=category==null?-1:category.getType();

        // In this branch ids -4 and -1 sort, -3 and -2 load from a data source, and any other id
        // is used as a TV category id, e.g. id 7 queries channels with category_id=7.
        if(catType==-35){
            switch (catId){
                case -4:
                case -1:{
                    return sortItems(0);
                }

                case -3:{
                    return loadSecondaryItems();
                }

                case -2:{
                    return loadPrimaryItems();
                }
                default:{
                    return loadTvChannelsByCategory(catId);
                }
            }
        }
        else{
            switch (catId){
                case -4:return sortItems(0);

                case -3:return loadSecondaryItems();

                case -2:return loadPrimaryItems();

                // Keeps only Category elements whose getIsNew() is above zero; elements of other
                // types are dropped, so the result can be empty but is not null.
                case -5:{
                    if(items==null){
                        return null;
                    }

                    List list=new ArrayList();

                    for(T instance:items){
                        if((instance instanceof Category) && ((Category) instance).getIsNew()>0){
                            list.add(instance);
                        }
                    }
                    return list;
                }

                // category ids -36 to -40 stand for the TV categories 1 to 5
                case -36:return loadTvChannelsByCategory(1);

                case -37:return loadTvChannelsByCategory(2);

                case -38:return loadTvChannelsByCategory(3);

                case -39:return loadTvChannelsByCategory(4);

                case -40:return loadTvChannelsByCategory(5);

                // Any unmatched id, including the -1 of a null category, sorts by sort order.
                default:return sortItems(0);
            }
        }
    }


    /**
     * Loads the new items from the data source matching the type of the first item
     * @return list of items
     */
    public final List loadPrimaryItems(){
        if(items==null || items.size()<=0){
            return null;
        }

        T instance=items.get(0);

        if(instance==null){
            return null;
        }

        // PaperDataSource is the fallback when the first item matches none of the three types, so
        // the explicit Papers branch picks the same source.
        DataView dataView=new PaperDataSource(context);

        if(instance instanceof TvChannels){
            dataView=new TvChannelRepository(context);
        }else if(instance instanceof Radios){
            dataView=new RadioDataSource(context);
        }else if(instance instanceof Papers){
            dataView=new PaperDataSource(context);
        }

        return dataView.getNewItems();
    }

    /**
     * Loads the items from the data source matching the type of the first item
     * @return list of items
     */
    public final List loadSecondaryItems(){
        if(items==null || items.size()<=0){
            return null;
        }

        T instance=items.get(0);

        if(instance==null){
            return null;
        }

        // There is no Papers branch because the fallback already is PaperDataSource; this loader
        // calls getItems where loadPrimaryItems calls getNewItems.
        DataView dataView=new PaperDataSource(context);

        if(instance instanceof TvChannels){
            dataView=new TvChannelRepository(context);
        }else if(instance instanceof Radios){
            dataView=new RadioDataSource(context);
        }

        return dataView.getItems();
    }

    /**
     * Sorts items based on mechanism specified
     * @param how mechanism to use for sorting: 0 by sort order, 1 by name
     * @return a sorted copy of the items
     */
    public final List sortItems(final int how){
        if(items==null)return null;

        // Sorting a copy leaves items unchanged, and each call returns a new list.
        final List<T> sortedList=new ArrayList<>(items);

        Collections.sort(sortedList, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                // With how 0, Category elements go by ascending getSortOrder, e.g. 3, 1, 2 become
                // 1, 2, 3. With how 1, names are ordered by String.compareTo, which is
                // case-sensitive.
                if(how==0 && (o1 instanceof Category)){
                    return ((Category) o1).getSortOrder()-((Category) o2).getSortOrder();
                }
                else if(how==1){
                    if(o1 instanceof Papers){
                        return ((Papers)o1).getPaperName().compareTo(((Papers) o2).getPaperName());
                    }else if(o1 instanceof Radios){
                        return ((Radios)o1).getName().compareTo(((Radios) o2).getName());
                    }else if(o1 instanceof TvChannels){
                        return ((TvChannels)o1).getChannelName().compareTo(((TvChannels) o2).getChannelName());
                    }
                }
                // Any other case compares as equal, and because Collections.sort is stable the
                // copy keeps the input order.
                return 0;
            }
        });

        return sortedList;
    }

    public final List loadTvChannelsByCategory(int catId){
        // The query runs only when the first item is a TvChannels instance; null, empty or other
        // lists return null.
        if(items!=null && items.size()>0){
            T item=items.get(0);

            if(item==null)return null;

            if(!(item instanceof TvChannels)){
                return null;
            }
        }else{
            return null;
        }

        TvChannelRepository repository=new TvChannelRepository(context);

        // For catId 3 the selection is "category_id=3", and when isAdminLimitReached is false it
        // becomes "category_id=3 AND diasble=0"; rows come back in ascending sort order and are
        // turned into a list by toChannelList.
        String selection="category_id="+catId;

        if(!repository.isAdminLimitReached()){
            selection+=" AND diasble=0";
        }
        return repository.toChannelList(repository.context.getContentResolver().query(TvChannelContract.TvChannelTable.CONTENT_URI,null,selection,null,"sort ASC"));
    }

}
