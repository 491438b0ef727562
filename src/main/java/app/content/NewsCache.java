package app.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;

/**
 * All cache state lives in static fields. Every instance, including the one from getInstance,
 * therefore reads and writes the same maps.
 */
public class NewsCache {

    public static NewsCache instance;

    public static Map<Long,List<News>> newsByCategory=new HashMap<>();

    public static Map<Long,List<News>> stickyNewsByCategory=new HashMap<>();

    public static List<String> loadedUrls=new ArrayList<>();

    public static NewsCache getInstance(){
        if(instance==null){
            instance=new NewsCache();
        }

        return instance;
    }

    /**
     * Empties the maps and the id list but keeps the same objects, so references held elsewhere
     * see the cleared state.
     */
    public void clear(){
        if(stickyNewsByCategory!=null)stickyNewsByCategory.clear();
        if(newsByCategory!=null)newsByCategory.clear();
        if(loadedUrls!=null)loadedUrls.clear();
    }

    /**
     * Merges toInsert into the category's cached list and returns only the items that were not
     * already cached. An already stored list is extended in place.
     */
    public List<News> insertNews(NewsCategory category,List<News> toInsert){
        List<News> stored=this.getNews(category);

        toInsert=removeDuplicates(toInsert);

        if(stored!=null && toInsert!=null){
            List<News> incoming=toInsert;

            toInsert=new ArrayList<>();

            for(News news:incoming){
                Iterator<News> storedIterator=stored.iterator();

                boolean duplicated=false;

                while(storedIterator.hasNext()){
                    News cached=storedIterator.next();
                    // Two items count as the same when they share a newsId, a title, or the link
                    // of their first entry in links.
                    if((news!=null && news.newsId!=null && news.newsId.equals(cached.newsId)) ||
                            (news.title!=null && news.title.equals(cached.title)) ||
                            (hasFirstLink(news) && hasFirstLink(cached) && news.links.get(0).link.equals(cached.links.get(0).link))){
                        duplicated=true;
                        // The cached entry keeps its position, and copyFrom is called on it with the
                        // incoming item.
                        cached.copyFrom(news);
                        break;
                    }
                }
                if(!duplicated) {
                    toInsert.add(news);
                }
            }
        }

        if(stored!=null){
            // New items go after the existing ones.
            stored.addAll(toInsert);
        }else{
            stored=toInsert;
        }

        // The list is stored by reference, so later changes to it change the cache.
        newsByCategory.put(category.catId,stored);
        return toInsert;
    }

    /**
     * Keeps the first of each group of matching items, in input order, using the same match rule
     * as insertNews. A null input returns null. Example: ids 1, 2, 1 give the items with ids 1
     * and 2, and copyFrom is called on the first with the third.
     */
    public final List<News> removeDuplicates(List<News> toInsert){

     if(toInsert==null){
         return toInsert;
     }

        List<News> list=new ArrayList<>();
        for(News news:toInsert){
            Iterator<News> keptIterator=list.iterator();

            boolean duplicated=false;

            while(keptIterator.hasNext()){
                News kept=keptIterator.next();
                if((news!=null && news.newsId!=null && news.newsId.equals(kept.newsId)) ||
                        (news.title!=null && news.title.equals(kept.title)) ||
                        (hasFirstLink(news) && hasFirstLink(kept) && news.links.get(0).link.equals(kept.links.get(0).link))){
                    duplicated=true;
                    kept.copyFrom(news);
                    break;
                }
            }
            if(!duplicated) {
                list.add(news);
            }
        }

        return list;
    }

    /**
     * Sticky items come first, and each call returns a new list.
     */
    public List<News> getAllNews(NewsCategory category){
        List<News> allNews=new ArrayList<>(getStickyNews(category));

        allNews.addAll(getNews(category));

        return allNews;
    }

    public final boolean hasFirstLink(News news){
        if(news==null || news.links==null || news.links.size()<=0 || news.links.get(0)==null){
            return false;
        }

        return true;
    }


    /**
     * A category with nothing cached gets a new empty list that is not stored, so adding to it
     * does not change the cache.
     */
    public List<News> getNews(NewsCategory category){
        return newsByCategory.get(category.catId)!=null?(newsByCategory.get(category.catId)):(new ArrayList<>());
    }

    /**
     * Unlike insertNews, this replaces the category's sticky list instead of merging. A null
     * toInsert throws at the copy below.
     */
    public List<News> insertStickyNews(NewsCategory category,List<News> toInsert){
        List<News> copy=new ArrayList<>(toInsert);

        // Read before removeDuplicates, so a null category fails before any story is changed.
        List<News> stored=this.getStickyNews(category);

        toInsert = removeDuplicates(copy);

        stickyNewsByCategory.remove(category.catId);

        stickyNewsByCategory.put(category.catId,toInsert);
        return toInsert;
    }

    public List<News> getStickyNews(NewsCategory category){
        return stickyNewsByCategory.get(category.catId)!=null?(stickyNewsByCategory.get(category.catId)):(new ArrayList<>());
    }
}
