/*
 * Builds fixed sample UserProfile objects, one per factory function. Each function makes a
 * ProfileBadge, passes it as audioInfo, and returns a new UserProfile filled with hard-coded
 * values. There is no shared state, so the functions can be called in any order. All four use uid
 * "123", so the uid alone does not tell these profiles apart.
 */
package com.zenlemex.chatapp.match.model

// Mock数据工厂
class MockProfiles {
    /**
     * Putting the factories in a named companion object lets callers reach them through the class,
     * for example MockProfiles.createGeminiProfile(), without creating a MockProfiles instance.
     */
    companion object MockProfileFactory {
        /**
         * Each call constructs a fresh UserProfile. This preset is the only one that passes "0"
         * for videoAuth and videoPrice; the other three pass empty strings there.
         */
        fun createPresetProfile(): UserProfile {
            val badge = ProfileBadge(5, "")
            return UserProfile(
                uid = "123",
                nickname = "黑尾少年",
                headPic = "",
                age = 22,
                sex = 1,
                constellation = "天秤座",
                isOnline = true,
                isTPAuth = true,
                audioInfo = badge,
                galleryNum = 20,
                momentNum = 33,
                city = "深圳",
                distance = "0.4km",
                voicePrice = "",
                videoAuth = "0",
                videoPrice = "0",
                voiceAuth = "",
                videoBean = "0",
                voiceBean = "0",
                toVersion = "0",
                isLoved = true,
            )
        }

        /**
         * Differs from the preset in badge value (12 instead of 5), nickname, age, constellation,
         * city, distance and the gallery and moment counts.
         */
        fun createSagittariusProfile(): UserProfile {
            val badge = ProfileBadge(12, "")
            return UserProfile(
                uid = "123",
                nickname = "梦神",
                headPic = "",
                age = 23,
                sex = 1,
                constellation = "射手座",
                isOnline = true,
                isTPAuth = true,
                audioInfo = badge,
                galleryNum = 23,
                momentNum = 24,
                city = "北京",
                distance = "1km",
                voicePrice = "",
                videoAuth = "",
                videoPrice = "",
                voiceAuth = "",
                videoBean = "0",
                voiceBean = "0",
                toVersion = "0",
                isLoved = true
            )
        }

        /**
         * One of the two factories that pass sex = 2; it also has the largest galleryNum (59) of
         * the four.
         */
        fun createGeminiProfile(): UserProfile {
            val badge = ProfileBadge(15, "")
            return UserProfile(
                uid = "123",
                nickname = "柠檬",
                headPic = "",
                age = 19,
                sex = 2,
                constellation = "双子座",
                isOnline = true,
                isTPAuth = true,
                audioInfo = badge,
                galleryNum = 59,
                momentNum = 25,
                city = "深圳",
                distance = "0.4km",
                voicePrice = "",
                videoAuth = "",
                videoPrice = "",
                voiceAuth = "",
                videoBean = "0",
                voiceBean = "0",
                toVersion = "0",
                isLoved = true
            )
        }

        /**
         * Repeats the preset's badge value 5, constellation and gallery and moment counts, but
         * with sex = 2, a different nickname and age, and city 北京.
         */
        fun createLibraProfile(): UserProfile {
            val badge = ProfileBadge(5, "")
            return UserProfile(
                uid = "123",
                nickname = "喵呜酱",
                headPic = "",
                age = 20,
                sex = 2,
                constellation = "天秤座",
                isOnline = true,
                isTPAuth = true,
                audioInfo = badge,
                galleryNum = 20,
                momentNum = 33,
                city = "北京",
                distance = "0.4km",
                voicePrice = "",
                videoAuth = "",
                videoPrice = "",
                voiceAuth = "",
                videoBean = "0",
                voiceBean = "0",
                toVersion = "0",
                isLoved = true,
            )
        }
    }
}
