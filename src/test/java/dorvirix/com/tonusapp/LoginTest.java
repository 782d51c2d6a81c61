package dorvirix.com.tonusapp;

import static org.junit.Assert.assertEquals;

import dorvirix.com.tonusapp.activity.MainActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void signInOpensHome() throws Exception {
        MainActivity main = signIn();
        assertEquals("Ana", text(main, R.id.personName));
    }
}
