/*
 * One drawer menu entry; DrawerItemCustomAdapter displays only its name field.
 */
package dorvirix.com.tonusapp.DataModel;

public class MenuModel {

    public String icon;
    public String name;

    public MenuModel(String icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
