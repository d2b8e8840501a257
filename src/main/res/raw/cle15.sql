-- Seed schema of the app database (cle15_30.db).
-- Server tables take their column names from the SOAP elements of getMaster;
-- UpdateDateTime is text "yyyy-MM-dd HH:mm:ss". Local columns (IsFavourite, Note, IsDown)
-- are the app's own and survive a sync. Statements are separated by ";" + newline.

CREATE TABLE Exhibitor (
	CompanyID TEXT PRIMARY KEY,
	CompanyNameTW TEXT, CompanyNameEN TEXT, CompanyNameCN TEXT,
	SortTW TEXT, SortEN TEXT, SortCN TEXT,
	BoothNo TEXT,
	ExhFloorID TEXT,
	CountryID TEXT, CountryTW TEXT, CountryEN TEXT, CountryCN TEXT,
	AddressTW TEXT, AddressEN TEXT, AddressCN TEXT,
	Tel TEXT, Email TEXT, Website TEXT,
	ProfileTW TEXT, ProfileEN TEXT, ProfileCN TEXT,
	UpdateDateTime TEXT,
	IsFavourite INTEGER NOT NULL DEFAULT 0,
	Note TEXT NOT NULL DEFAULT ''
);

-- Which industries an exhibitor belongs to
CREATE TABLE ExhibitorIndustryDtl (
	CompanyID TEXT NOT NULL,
	IndustryID TEXT NOT NULL,
	UpdateDateTime TEXT,
	PRIMARY KEY (CompanyID, IndustryID)
);

CREATE TABLE Industry (
	IndustryID TEXT PRIMARY KEY,
	IndustryNameTW TEXT, IndustryNameEN TEXT, IndustryNameCN TEXT,
	SortTW TEXT, SortEN TEXT, SortCN TEXT,
	UpdateDateTime TEXT
);

CREATE TABLE News (
	NewsID TEXT PRIMARY KEY,
	Title TEXT,
	PublishDate TEXT,
	Logo TEXT,
	Content TEXT,
	UpdateDateTime TEXT
);

-- Photos of a news item
CREATE TABLE NewsLink (
	LinkID TEXT PRIMARY KEY,
	NewsID TEXT,
	Photo TEXT,
	UpdateDateTime TEXT
);

-- Texts and zipped pages; IsDown = 1 once the zip in CFile is unpacked
CREATE TABLE webContent (
	PageId INTEGER PRIMARY KEY,
	ContentTW TEXT, ContentEN TEXT, ContentCN TEXT,
	CFile TEXT,
	UpdateDateTime TEXT,
	IsDown INTEGER NOT NULL DEFAULT 0
);

-- Main menu entries; CType 1 web page (zip in CFile), 2 module
CREATE TABLE MainIcon (
	IconID TEXT PRIMARY KEY,
	TitleTW TEXT, TitleEN TEXT, TitleCN TEXT,
	Icon TEXT,
	CFile TEXT,
	CType INTEGER,
	BaiDu_TJ TEXT,
	Google_TJ TEXT,
	Sort INTEGER,
	UpdateDateTime TEXT,
	IsDown INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE Floor (
	FloorID TEXT PRIMARY KEY,
	FloorNameTW TEXT, FloorNameEN TEXT, FloorNameCN TEXT,
	Sort INTEGER,
	UpdateDateTime TEXT
);

-- Hall map tree; Type 0 hall or group, 1 floor, 2 floor image (names are image files)
CREATE TABLE MapFloor (
	MapFloorID TEXT PRIMARY KEY,
	ParentID TEXT,
	Type INTEGER,
	NameTW TEXT, NameEN TEXT, NameCN TEXT,
	Sort INTEGER,
	UpdateDateTime TEXT
);

-- Newest UpdateDateTime synced per table name
CREATE TABLE UpdateDate (
	TableName TEXT PRIMARY KEY,
	UpdateDateTime TEXT
);

-- The user's agenda
CREATE TABLE Schedule (
	ScheduleID INTEGER PRIMARY KEY AUTOINCREMENT,
	CompanyID TEXT,
	ExhibitorName TEXT,
	ScheduleDate TEXT,
	ScheduleTime TEXT,
	Place TEXT,
	Subject TEXT
);