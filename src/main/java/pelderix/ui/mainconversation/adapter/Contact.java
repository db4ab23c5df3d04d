/*
 * Plain holder for a contact's id, name, index key and image URI; the two-argument constructor
 * sets id to "-1" and leaves imageuri null.
 */
package pelderix.ui.mainconversation.adapter;

public class Contact {
    public String id;
    public String name;
    public String index;
    public String imageuri;

    public Contact(String index, String name){
        this.index = index;
        this.name = name;
        this.id = "-1";
    }
    public Contact(String index, String name, String id,String imageuri){
        this.index = index;
        this.name = name;
        this.id = id;
        this.imageuri = imageuri;
    }
}
