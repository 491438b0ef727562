/*
 * Class with no fields or logic; instances differ only by type and identity.
 */
package talmevik.news.model;

public class FooterLoadingDummyObject {

    public FooterLoadingDummyObject() {

    }
}
