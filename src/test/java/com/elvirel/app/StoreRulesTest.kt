package com.elvirel.app

import com.elvirel.app.data.Catalog
import com.elvirel.app.data.StoreApp
import com.elvirel.app.data.VersionNote
import com.elvirel.app.ui.Action
import com.elvirel.app.ui.Section
import com.elvirel.app.ui.StoreState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The catalogue feed and the StoreState rules the store screen rests on. */
@RunWith(RobolectricTestRunner::class)
class StoreRulesTest {
    private fun app(id: String, v: String = "1.0", apk: String? = "a", web: String? = null, pc: Boolean = false,
                    test: Boolean = false, build: Long = 0, tv: Boolean = false, phone: Boolean = false, game: Boolean = false) =
        StoreApp(id, version = v, apkUrl = apk, webUrl = web, forPc = pc, test = test, build = build, forTv = tv, forPhone = phone, isGame = game)

    @Test fun parseReadsFieldsAndDefaults() {
        val apps = Catalog.parse("""[{"id":"a","name":"A","build":9000000000,"forTv":true,"isGame":true,"apkUrl":"u",
            "screenshots":["s1","s2"],"versions":[{"version":"2","date":"d","notes":"n"}]},
            7, {"id":"b","apkUrl":null,"webUrl":"  "}, {"id":"c","webUrl":"w"}]""")
        assertEquals(listOf("a", "b", "c"), apps.map { it.id })
        val a = apps[0]
        assertEquals(listOf("A", 9000000000L, true, true, "u", listOf("s1", "s2"), listOf(VersionNote("2", "d", "n"))),
            listOf(a.name, a.build, a.forTv, a.isGame, a.apkUrl, a.screenshots, a.versions))
        assertEquals(StoreApp("b"), apps[1])
        assertEquals("w", apps[2].webUrl)
    }

    @Test fun actionByVersionBuildAndLinks() {
        val s = StoreState(
            installed = mapOf("new" to "1.9", "old" to "1.10.0", "blank" to "2.0", "t" to "1.0", "t0" to "1.0", "tb" to "1.0"),
            installedCodes = mapOf("t" to 5), downloads = mapOf("d" to 0.5f), installing = "i",
        )
        val cases = listOf(
            app("x") to Action.Install,
            app("new", "1.10") to Action.Update,        // numeric, not text order
            app("old", "1.9.9") to Action.Open,
            app("blank", "") to Action.Open,             // a released app without a version never claims newer
            app("t", "9.9", test = true, build = 5) to Action.Open,   // test builds: the build number decides
            app("t", "1.0", test = true, build = 6) to Action.Update,
            app("t0", "1.0", test = true) to Action.Open,             // no build: the name decides
            app("tb", "", test = true) to Action.Update,
            app("pc", apk = null, web = "w", pc = true) to Action.OnPc,
            app("web", apk = null, web = "w") to Action.Website,
            app("none", apk = null) to Action.Unavailable,
            app("d") to Action.Downloading(0.5f),
            app("i") to Action.Installing,
        )
        cases.forEach { (a, want) -> assertEquals(a.id + " " + a.version, want, s.action(a)) }
    }

    @Test fun sectionsAndGames() {
        val tv = app("tv", tv = true); val phone = app("phone", phone = true); val pc = app("pc", apk = null, web = "w", pc = true)
        val tvGame = app("tvGame", tv = true, game = true); val pcGame = app("pcGame", apk = null, pc = true, game = true)
        val upd = app("upd", "2.0", phone = true); val early = listOf(app("early"))
        // "none" and "bare" (a TV game) have no link at all
        val s = StoreState(listOf(tv, phone, pc, app("none", apk = null), tvGame, app("bare", apk = null, tv = true, game = true), pcGame, upd),
            installed = mapOf("upd" to "1.0"), early = early)
        fun at(section: Section, tester: Boolean? = null) = s.copy(section = section, tester = tester)
        assertEquals(listOf(tv, phone, pc, tvGame, pcGame, upd), at(Section.ALL).visible())
        assertEquals(listOf(tv) to listOf(tvGame), at(Section.TV).let { it.visible() to it.sectionGames() })
        assertEquals(listOf(phone, upd) to emptyList<StoreApp>(), at(Section.PHONE).let { it.visible() to it.sectionGames() })
        assertEquals(listOf(pc) to listOf(pcGame), at(Section.PC).let { it.visible() to it.sectionGames() })
        assertEquals(listOf(upd), at(Section.UPDATES).visible())
        assertEquals(emptyList<StoreApp>() to early, at(Section.EARLY).visible() to at(Section.EARLY, true).visible())
    }

    @Test fun onlyInstallOrUpdateIsPickable() {
        val s = StoreState(installed = mapOf("u" to "1.0", "o" to "1.0"))
        assertEquals(listOf(true, true, false, false, false),
            listOf(app("i"), app("u", "2.0"), app("o"), app("w", apk = null, web = "w"), app("app-bazaar")).map(s::pickable))
    }
}
