// Stand-in for Minecraft's Bootstrap: fills the registries and tags with the vanilla entries this mod names.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Bootstrap {
    /** Blocks as id:hardness, "p" when a pickaxe mines it, "r" when placing replaces it, "w" for wood sounds. */
    private static final String BLOCKS = """
            air:0:r stone:1.5:p cobblestone:2:p deepslate:3:p dirt:0.5 grass_block:0.6 sand:0.5 gravel:0.6
            short_grass:0:r water:100:r bedrock:-1 obsidian:50:p netherrack:0.4:p end_stone:3:p glass:0.3
            coal_ore:3:p deepslate_coal_ore:4.5:p iron_ore:3:p deepslate_iron_ore:4.5:p gold_ore:3:p
            deepslate_gold_ore:4.5:p nether_gold_ore:3:p diamond_ore:3:p deepslate_diamond_ore:4.5:p
            ancient_debris:30:p oak_log:2:w spruce_log:2:w birch_log:2:w jungle_log:2:w acacia_log:2:w
            dark_oak_log:2:w mangrove_log:2:w cherry_log:2:w pale_oak_log:2:w oak_planks:2:w bookshelf:1.5:w
            bricks:2:p chest:2.5:w crafting_table:2.5:w enchanting_table:5:p end_portal_frame:-1 beacon:3
            torch:0 tnt:0 white_wool:0.8 anvil:5:p red_bed:0.2 white_bed:0.2 rail:0.7:p gold_block:3:p
            ender_chest:22.5:p lily_pad:0 dragon_head:1 iron_block:5:p
            """;
    private static final String ITEMS = """
            barrier stick feather iron_ingot gold_ingot gold_nugget diamond emerald redstone lapis_lazuli coal raw_iron
            wheat wheat_seeds beetroot_seeds melon_seeds pumpkin_seeds torchflower_seeds pitcher_pod leather string
            bone gunpowder blaze_rod ender_eye ender_pearl slime_ball sugar rabbit_foot prismarine_shard nether_star
            ghast_tear magma_cream heart_of_the_sea totem_of_undying ominous_bottle elytra book writable_book
            filled_map compass clock saddle golden_horse_armor glistering_melon_slice shield leather_boots
            leather_chestplate iron_chestplate wooden_pickaxe stone_pickaxe iron_pickaxe golden_pickaxe
            diamond_pickaxe netherite_pickaxe stone_axe iron_axe stone_shovel stone_hoe stone_spear stone_sword
            iron_sword golden_sword diamond_sword netherite_sword zombie_spawn_egg skeleton_spawn_egg
            spider_spawn_egg creeper_spawn_egg enderman_spawn_egg witch_spawn_egg drowned_spawn_egg
            blaze_spawn_egg wither_skeleton_spawn_egg ghast_spawn_egg ravager_spawn_egg
            """;
    private static final String FOODS = """
            apple golden_apple bread carrot potato baked_potato beef cooked_beef porkchop cooked_porkchop chicken
            cooked_chicken cod cooked_cod salmon cooked_salmon cookie melon_slice pumpkin_pie mushroom_stew
            sweet_berries beetroot dried_kelp honey_bottle rotten_flesh golden_carrot
            """;
    private static final String MONSTERS = """
            zombie skeleton spider creeper enderman witch drowned blaze wither_skeleton ghast ravager husk stray
            slime phantom zombified_piglin
            """;
    private static final String CREATURES = "cow pig sheep chicken";
    private static final String CUSTOM_STATS = """
            enchant_item traded_with_villager raid_trigger raid_win aviate_one_cm walk_one_cm jump deaths
            mob_kills play_time open_chest sleep_in_bed
            """;
    /**
     * Minecraft's Bootstrap keeps no lists of biomes, structures or advancements.
     */
    public static final List<String> BIOMES = List.of("plains", "desert", "cherry_grove", "swamp", "mushroom_fields",
            "deep_dark", "soul_sand_valley", "forest", "taiga", "ocean", "jungle", "nether_wastes", "the_end");
    public static final List<String> STRUCTURES = List.of("bastion_remnant", "village_plains", "fortress", "stronghold");
    public static final List<String> ADVANCEMENTS = List.of("story/root", "story/mine_stone",
            "story/enter_the_nether", "story/follow_ender_eye", "end/kill_dragon", "nether/root", "end/root");

    private static boolean done;

    /**
     * Registers only the entries spelled out in these strings and binds a few tags by hand, while
     * Minecraft's bootstrap registers every vanilla entry and its tags come from data packs.
     */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Loading these classes registers their entries.
        net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH.value();
        net.minecraft.world.effect.MobEffects.REGENERATION.value();
        net.minecraft.sounds.SoundEvents.NOTE_BLOCK_CHIME.value();
        for (String entry : words(BLOCKS)) {
            String[] p = entry.split(":");
            Identifier id = Identifier.withDefaultNamespace(p[0]);
            // Blocks get only hardness, replaceability and a wood sound from this list, where
            // Minecraft also sets map color, tool needs, light and more.
            BlockBehaviour.Properties props = BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id)).strength(Float.parseFloat(p[1]));
            if (p[0].equals("air")) props.air();
            else if (entry.endsWith(":r")) props.replaceable();
            if (entry.endsWith(":w")) props.sound(SoundType.WOOD);
            Block block = Registry.register(BuiltInRegistries.BLOCK, id, new Block(props));
            // Each listed block also gets an item with its id, so water has one here though
            // Minecraft registers no water item.
            Registry.register(BuiltInRegistries.ITEM, id, p[0].equals("air") ? new Item(itemProps(id))
                    : new BlockItem(block, itemProps(id)));
        }
        for (String name : words(ITEMS)) item(name, false);
        for (String name : words(FOODS)) item(name, true);
        for (String name : words(MONSTERS)) mob(name, MobCategory.MONSTER);
        for (String name : words(CREATURES)) mob(name, MobCategory.CREATURE);
        for (String name : words("piglin piglin_brute")) Registry.register(BuiltInRegistries.ENTITY_TYPE,
                Identifier.withDefaultNamespace(name), new EntityType<AbstractPiglin>(MobCategory.MONSTER, AbstractPiglin::new));
        Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace("horse"),
                new EntityType<AbstractHorse>(MobCategory.CREATURE, AbstractHorse::new));
        for (String name : words(CUSTOM_STATS)) Stats.custom(name);

        // These tags hold only the ids named here, while Minecraft's logs tag also takes wood,
        // stripped logs and nether stems, and its mineable/pickaxe holds far more blocks.
        List<Identifier> logs = ids(words("oak_log spruce_log birch_log jungle_log acacia_log dark_oak_log mangrove_log"
                + " cherry_log pale_oak_log"));
        BuiltInRegistries.BLOCK.bindTag(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("logs")), logs);
        BuiltInRegistries.ITEM.bindTag(TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("logs")), logs);
        BuiltInRegistries.ITEM.bindTag(TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("beds")),
                ids(words("red_bed white_bed")));
        BuiltInRegistries.ITEM.bindTag(TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("pickaxes")),
                ids(words("wooden_pickaxe stone_pickaxe iron_pickaxe golden_pickaxe diamond_pickaxe netherite_pickaxe")));
        List<String> pickaxe = new ArrayList<>();
        for (String entry : words(BLOCKS)) if (entry.endsWith(":p")) pickaxe.add(entry.split(":")[0]);
        BuiltInRegistries.BLOCK.bindTag(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("mineable/pickaxe")),
                ids(pickaxe));
    }

    private static Item.Properties itemProps(Identifier id) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id));
    }

    private static void item(String name, boolean food) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Item.Properties props = itemProps(id);
        Registry.register(BuiltInRegistries.ITEM, id, new Item(food ? props.food() : props));
    }

    private static void mob(String name, MobCategory category) {
        Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name),
                new EntityType<Mob>(category, Mob::new));
    }

    private static List<String> words(String text) {
        return List.of(text.trim().split("\\s+"));
    }

    private static List<Identifier> ids(List<String> names) {
        return names.stream().map(Identifier::withDefaultNamespace).toList();
    }

    private Bootstrap() {}
}
