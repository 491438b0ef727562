/*
 * Category subclass that adds nothing, so it shares all of Category's fields, accessors and parcel
 * layout.
 */
package talmevik.news.model;

public class Favs extends Category {

}
