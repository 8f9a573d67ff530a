/*
 * Stand-in for the native kernel's system library (libcssystemutil), which ModelUtil.initStandalone
 * loads by path from <cs.root>/lib/glnxa64. The kernel is not rebuilt: the library is empty, and the
 * kernel's Java faces are the stand-ins under stubs/.
 */
