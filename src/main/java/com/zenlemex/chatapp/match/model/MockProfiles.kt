package com.zenlemex.chatapp.match.model

// Mock数据工厂
class MockProfiles {
    companion object MockProfileFactory {
        fun createPresetProfile(): UserProfile {
            val badge = ProfileBadge(5, "")
            return UserProfile(
                userId = "123",
                name = "黑尾少年",
                avatar = "",
                age = 22,
                gender = 1,
                zodiac = "天秤座",
                sign = true,
                vidioCall = true,
                isVip = badge,
                height = 20,
                weight = 33,
                city = "深圳",
                distance = "0.4km",
                socialAccount = "",
                videoCount = "0",
                followerCount = "0",
                label = "",
                gift = "0",
                broadcast = "0",
                angel = "0",
                praise = true,
            )
        }

        fun createSagittariusProfile(): UserProfile {
            val badge = ProfileBadge(12, "")
            return UserProfile(
                userId = "123",
                name = "梦神",
                avatar = "",
                age = 23,
                gender = 1,
                zodiac = "射手座",
                sign = true,
                vidioCall = true,
                isVip = badge,
                height = 23,
                weight = 24,
                city = "北京",
                distance = "1km",
                socialAccount = "",
                videoCount = "",
                followerCount = "",
                label = "",
                gift = "0",
                broadcast = "0",
                angel = "0",
                praise = true
            )
        }

        fun createGeminiProfile(): UserProfile {
            val badge = ProfileBadge(15, "")
            return UserProfile(
                userId = "123",
                name = "柠檬",
                avatar = "",
                age = 19,
                gender = 2,
                zodiac = "双子座",
                sign = true,
                vidioCall = true,
                isVip = badge,
                height = 59,
                weight = 25,
                city = "深圳",
                distance = "0.4km",
                socialAccount = "",
                videoCount = "",
                followerCount = "",
                label = "",
                gift = "0",
                broadcast = "0",
                angel = "0",
                praise = true
            )
        }

        fun createLibraProfile(): UserProfile {
            val badge = ProfileBadge(5, "")
            return UserProfile(
                userId = "123",
                name = "喵呜酱",
                avatar = "",
                age = 20,
                gender = 2,
                zodiac = "天秤座",
                sign = true,
                vidioCall = true,
                isVip = badge,
                height = 20,
                weight = 33,
                city = "北京",
                distance = "0.4km",
                socialAccount = "",
                videoCount = "",
                followerCount = "",
                label = "",
                gift = "0",
                broadcast = "0",
                angel = "0",
                praise = true,
            )
        }
    }
}
