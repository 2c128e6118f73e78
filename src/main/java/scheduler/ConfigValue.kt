package scheduler

/** A scheduling window: delta and maxAllowedDelay in milliseconds, plus its flags. */
class ConfigValue(
    @JvmField val delta: Long?,
    @JvmField val maxAllowedDelay: Long?,
    @JvmField val flags: Set<*>?
)
