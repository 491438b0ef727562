/*
 * Empty marker type that carries no fields or behaviour of its own.
 */
package talmevik.news.model;

public class StickyNewsDummyObject {
}
