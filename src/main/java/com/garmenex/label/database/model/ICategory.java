package com.garmenex.label.database.model;

/**
 * Category lookups. Name and sort order both depend on the language code.
 */
public interface ICategory {
	/**取類別編號
	 * @return
	 */
	public String getCategoryID();
	/**取類別名稱
	 * @param pLanguage
	 * @return
	 */
	public String getCategoryName(int pLanguage);
	/**取排序
	 * @param pLanguage
	 * @return
	 */
	public String getSort(int pLanguage);

}
