package dorvirix.com.tonusapp.DataModel;

/**
 * One training zone; ParserUtility keeps only the zones whose status is "Active".
 */
public class ZoneModel {
    int id;
    String name;
    String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
