CREATE TABLE city (id TEXT PRIMARY KEY, name_zh TEXT NOT NULL, name_en TEXT, province TEXT, province_en TEXT, leader_zh TEXT, leader_en TEXT, country TEXT NOT NULL DEFAULT '0', lat REAL, lon REAL);
CREATE INDEX city_name_zh ON city (name_zh);
CREATE INDEX city_name_en ON city (name_en);
CREATE TABLE luck_sign (id INTEGER PRIMARY KEY, name TEXT, luck_desc TEXT, sign_title TEXT, sign_content TEXT, background TEXT, fortune TEXT, career TEXT, wealth TEXT, self_status TEXT, family TEXT, marriage TEXT, migrate TEXT, fate TEXT, health TEXT, friendship TEXT);
