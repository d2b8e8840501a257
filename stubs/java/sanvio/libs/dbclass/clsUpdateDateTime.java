/*
 * Replacement for the sanvio database library's clsUpdateDateTime (the library is not served):
 * a table name with the time of its last update, as DatabaseHelper.getUpdateDate fills it.
 */
package sanvio.libs.dbclass;

/**
 * A table's last update time ("yyyy-MM-dd HH:mm:ss", "" when never updated).
 */
public class clsUpdateDateTime {
	private String mUpdateDateTime;

	public clsUpdateDateTime(String tableName, String updateDateTime) {
		mUpdateDateTime = updateDateTime;
	}

	public String getUpdateDateTime() {
		return mUpdateDateTime;
	}
}
