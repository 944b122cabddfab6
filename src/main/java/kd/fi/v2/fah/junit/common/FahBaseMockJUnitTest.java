/*
 * Base class for mock-backed tests. On top of the fixed system properties from
 * FahSimpleMockJUnitTest, it adds a tenant environment restored from a classpath JSON file,
 * helpers that run SQL in its own transaction or from test resource files, and assertion wrappers.
 * Class setup runs the parent's property setup first, then this class's restore step, and the
 * fixed properties are written again before every test. A test checks an expected failure by
 * catching a FahJUnitTestExceptionWrapper and passing it to assertFahJUnitTestException.
 */
package kd.fi.v2.fah.junit.common;

import java.io.Closeable;
import java.io.File;
import java.util.function.Function;

import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.mservice.service.MServiceStartService;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.dto.AbstractBaseDTOCollection;
import kd.fi.v2.fah.dump.DTOCollectionDumpHelper;
import kd.fi.v2.fah.exception.FahJUnitTestExceptionWrapper;
import kd.fi.v2.fah.junit.env.FahJUnitEnvRestoreHelper;
import kd.fi.v2.fah.serializer.SerializeCheckHelper;
import kd.fi.v2.fah.tools.file.FahSQLFileHelper;
import kd.fi.v2.fah.utils.Assert;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

@SuppressWarnings("unused")
public class FahBaseMockJUnitTest extends FahSimpleMockJUnitTest {
    /**
     * Built once when the class loads and shared by every subclass and test; its messages go to
     * standard output.
     */
    protected final static SerializeCheckHelper instance =
            SerializeCheckHelper.getOrBuildInstance((msg) -> System.out.println(msg));

    @BeforeClass
    public static void setUpClass() throws Exception {
        FahSimpleMockJUnitTest.setSystemProprties();
        try {
            // Each key and value read from the resource becomes a system property. A missing
            // resource or any read failure surfaces as a RuntimeException, so setup fails for the
            // whole class.
            FahJUnitEnvRestoreHelper.restoreFromFile(new File(FahJUnitEnvRestoreHelper.class.getClassLoader().getResource("env_restore_files/tenant_devfi_dev.json").toURI()), (k, v) -> System.setProperty(k, v));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @AfterClass
    public static void tearDownClass() {
    }

    @Before
    public void setUp() {
        // Overrides the parent's setUp, so JUnit runs only this one. It writes the fixed
        // properties again before each test, so any key the restore file also set ends up with the
        // fixed value.
        FahSimpleMockJUnitTest.setSystemProprties();
    }

    @After
    public void tearDown() {

    }

    protected void startMServiceSupport() {
        System.out.println("Starting  MService Support ... ");
        // A new service object is made on each call and none is kept; stopMServiceSupport makes
        // its own.
        MServiceStartService service = new MServiceStartService();
        service.start();
    }

    protected void stopMServiceSupport() {
        System.out.println("Stopping  MService Support ... ");
        MServiceStartService service = new MServiceStartService();
        service.stop();
    }

    protected void db_execute_with_new_TX(DBRoute dbRoute, String sql, Object... params) {
        // The statement runs in a fresh transaction separate from any the caller holds. On failure
        // the handle is marked for rollback before try-with-resources closes it, and the exception
        // is rethrown unchanged.
        try (TXHandle h = TX.requiresNew()) {
            try {
                FahDB.execute(dbRoute, sql, params);
            } catch (Exception e) {
                h.markRollback();
                throw e;
            }
        }
    }

    public static int execute_SQLFromTestResourceFile(DBRoute dbRoute, String fileName, Function<String, PairTuple<String, Object[]>> sqlConvertor, boolean skipError) {
        return FahSQLFileHelper.execute_SQLFromTestResourceFile(dbRoute, fileName, sqlConvertor, skipError);
    }

    public static int execute_SQLFromTestResourceFile(DBRoute dbRoute, String fileName, boolean skipError) {
        // A null convertor is passed through to FahSQLFileHelper as is.
        return execute_SQLFromTestResourceFile(dbRoute, fileName, null, skipError);
    }


    public static int execute_SQLFromTestResourceFile(String fileName, boolean skipError) {
        // Passes both the route and the convertor as null.
        return execute_SQLFromTestResourceFile(null, fileName, null, skipError);
    }

    public static void dumpDTOData(AbstractBaseDTOCollection srcDTO) {
        if (srcDTO != null)
            DTOCollectionDumpHelper.dumpDTOData(srcDTO, System.out::println, false);
    }


    /**
     * Closes every non-null target in order and swallows each failure, so one failing close never
     * stops the rest; a null or empty array does nothing. Java picks this overload over the
     * AutoCloseable one when every argument is a Closeable.
     */
    protected static void SafeClose(Closeable... targets) {
        if (targets == null || targets.length == 0) {
            return;
        }
        for (Closeable target : targets) {
            if (target != null) {
                try {
                    target.close();
                } catch (Exception ex) {
                    // ignore ..
                }
            }
        }
    }

    protected static void SafeClose(AutoCloseable... targets) {
        if (targets == null || targets.length == 0) {
            return;
        }
        for (AutoCloseable target : targets) {
            if (target != null) {
                try {
                    target.close();
                } catch (Exception ex) {
                    // ignore ..
                }
            }
        }
    }

    protected void assertTrue(boolean condition) {
        Assert.assertTrue(null, condition);
    }

    protected void assertFalse(String message, boolean condition) {
        Assert.assertFalse(message, condition);
    }

    protected void assertFalse(boolean condition) {
        Assert.assertFalse(condition);
    }

    protected void assertNull(Object object) {
        Assert.assertNull(null, object);
    }

    protected static void assertNotNull(Object object) {
        Assert.assertNotNull(null, object);
    }

    public void assertEquals(Object expected, Object actual) {
        Assert.assertEquals(expected, actual);
    }

    protected void assertNotEquals(Object expected, Object actual) {
        Assert.assertNotEquals(expected, actual);
    }

    /**
     * Prints the stack trace, then fails with the throwable's message; with null it fails with no
     * message.
     */
    protected void fail(Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
            Assert.fail(ex.getMessage());
        } else
            Assert.fail();
    }

    protected void fail(String msg) {
        Assert.fail(msg);
    }

    protected void assertFahJUnitTestException(Exception throwException, Exception expect_exception) {
        assertFahJUnitTestException(throwException, expect_exception, Boolean.FALSE);
    }

    /**
     * Requires the thrown exception to be a FahJUnitTestExceptionWrapper and compares its source
     * exception with the expected one. Example: expecting new RuntimeException("x") against a
     * wrapped new RuntimeException("x") passes only with onlyCompareErrorMessage true, because
     * RuntimeException keeps Object identity equality. A null thrown exception fails the
     * instanceof check.
     */
    protected void assertFahJUnitTestException(Exception throwException, Exception expect_exception, boolean onlyCompareErrorMessage) {
        // use catched exception to assert ...
        assertNotNull(expect_exception);
        assertTrue(throwException instanceof FahJUnitTestExceptionWrapper);
        if (onlyCompareErrorMessage) {
            assertEquals(expect_exception.getMessage(), ((FahJUnitTestExceptionWrapper) throwException).getSourceException().getMessage());
        } else
            assertEquals(expect_exception, ((FahJUnitTestExceptionWrapper) throwException).getSourceException());
    }


}
