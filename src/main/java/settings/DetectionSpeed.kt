package settings

/** NORMAL scans one frame per detectionTimeout. */
enum class DetectionSpeed { NORMAL, UNRESTRICTED }
