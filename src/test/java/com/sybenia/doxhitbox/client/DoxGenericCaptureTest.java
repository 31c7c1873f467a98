/*
 * Checks the part boxes captured from rendered entity models on the client, and the crosshair pick
 * that relies on them. Each test spawns mobs through Host, ticks the server and renders a client
 * frame so that capture runs. It then casts a 4-block ray along x at a chosen height and depth
 * through DoxGenericCapture.resolvePart, using the entity's client copy. The expected names and
 * nulls pin where each box was drawn, covering the partial-tick step, baby and scaled models, a
 * hierarchical model, child parts held in fields, and removal.
 */
package com.sybenia.doxhitbox.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.nio.file.Files;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J11: parts captured from the rendered models; J9 on the client: the crosshair pick refined by them. */
class DoxGenericCaptureTest {
    private static Host h;

    @BeforeAll
    static void boot() throws Exception {
        h = new Host(false, true, Files.createTempDirectory("cfg"));
    }

    private static <T extends LivingEntity> T spawn(EntityType<T> type, double x, double y, double z) {
        return h.spawn(type, x, y, z, 0);
    }

    /**
     * Capture runs on the client copy, so the server entity is swapped for the client entity with
     * the same m_19879_ value.
     */
    private static LivingEntity onClient(Entity e) { return (LivingEntity) h.client.f_91073_.m_6815_(e.m_19879_()); }

    /** The part a ray along x at height y and depth z crosses, through the client's copy. */
    private static String across(Entity e, double y, double z) {
        // The ray spans two blocks on either side of the entity's x. The result is null when the
        // ray crosses no captured part.
        return DoxGenericCapture.resolvePart(onClient(e), new Vec3(e.m_20185_() - 2, y, z), new Vec3(e.m_20185_() + 2, y, z));
    }

    @Test
    void pigPartsAreNamedAsBaked() {
        Pig pig = spawn(EntityType.PIG, 0, 0, 5);
        // The tick brings the pig to the client and the frame renders it, which fills the capture
        // read below.
        h.tick();
        h.client.frame(1f);
        assertEquals("head", across(pig, 0.75, 5.6));
        assertEquals("leg", across(pig, 0.2, 5.3));
        // A ray at leg height between the front and hind legs meets no part, so being inside the
        // bounding box alone does not count.
        assertNull(across(pig, 0.2, 5.0), "between the front and hind legs");
        assertNull(across(pig, 0.91, 4.9), "the saddle bone on its back is an attachment");
    }

    @Test
    void partsAreWhereTheFrameDrewThem() {
        Pig pig = spawn(EntityType.PIG, 6, 0, 5);
        Pig baby = spawn(EntityType.PIG, 9, 0, 5);
        baby.setBaby(true);
        var frog = spawn(EntityType.FROG, 6, 0, 8);
        var rabbit = spawn(EntityType.RABBIT, 6, 0, 11);
        pig.setDeltaMovement(new Vec3(0, 0, 0.5));
        h.tick();
        // Velocity is cleared after the single tick, so only that one half-block step is drawn.
        pig.setDeltaMovement(Vec3.f_82478_);
        h.client.frame(0.5f);
        // At rest, a pig at z 5 had its head at depth 5.6. Here 5.85 is that same offset plus
        // 0.25, the distance covered by half of the 0.5 step at partial tick 0.5.
        assertEquals("head", across(pig, 0.75, 5.85), "drawn half way through its step from z 5 to 5.5");
        assertEquals("head", across(baby, 0.35, 5.3), "the baby model lowers the head it draws; its legs were there");
        assertEquals("head", across(frog, 0.3, 8), "a HierarchicalModel, walked from its root");
        assertEquals("head", across(rabbit, 0.4, 11.15), "the rabbit model draws its parts at 0.6 scale");
        // The rabbit's head is found at height 0.4 but not at 0.65, where an unscaled head would
        // sit.
        assertNull(across(rabbit, 0.65, 11.2), "where the head would be unscaled");
    }

    @Test
    void aPigThatLeavesTakesItsPartsAlong() {
        Pig pig = spawn(EntityType.PIG, 15, 0, 5);
        h.tick();
        h.client.frame(1f);
        assertTrue(DoxGenericCapture.hasCaps(pig.m_19879_()));
        // After removal and one tick, the capture kept for that id is gone.
        pig.m_146870_();
        h.tick();
        assertFalse(DoxGenericCapture.hasCaps(pig.m_19879_()));
    }

    /** A field-based model that also keeps its head's nose in a field, as the wolf keeps its real head. */
    static class NosedModel extends EntityModel<Pig> {
        /**
         * Both fields point into one baked tree, with nose a child of head, so nose is placed only
         * through head's transform.
         */
        final ModelPart head, nose;

        NosedModel() {
            MeshDefinition mesh = new MeshDefinition();
            // head sits 16 up in y from the root, and nose sits 4 toward negative z inside head's
            // frame.
            mesh.getRoot().addOrReplaceChild("head", CubeListBuilder.create().addBox(-4, -4, -4, 8, 8, 8), PartPose.offset(0, 16, 0))
                    .addOrReplaceChild("nose", CubeListBuilder.create().addBox(-1, -1, -2, 2, 2, 2), PartPose.offset(0, 0, -4));
            head = mesh.getRoot().m_171583_(64, 32).getChild("head");
            nose = head.getChild("nose");
        }

        @Override
        public void setupAnim(Pig e, float limbSwing, float amount, float age, float netHeadYaw, float headPitch) {}

        @Override
        public void m_7695_(PoseStack ps, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {}
    }

    @Test
    void aChildPartKeptInAFieldIsCapturedOnlyUnderItsParent() {
        Pig pig = spawn(EntityType.PIG, 12, 0, 5);
        h.tick();
        h.client.frame(1f);
        // A renderer whose parts the mixins did not see: the capture walks the model's fields.
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>((Pig) onClient(pig), new LivingEntityRenderer<>(new NosedModel(), 1f)));
        assertEquals("misc", across(pig, 0.5, 5.31), "the nose, in front of the head");
        // At y 1.5 the nose would lie where its offset is applied without head's transform, and
        // nothing is found there.
        assertNull(across(pig, 1.5, 5.31), "where the nose would be without the head's transform");
    }

    @Test
    void crosshairNeedsARayThroughACapturedPart() {
        spawn(EntityType.PIG, 2, 1.42, -10); // the eye-level ray crosses its box 0.2 above its feet
        Pig high = spawn(EntityType.PIG, -2, 1.02, -10); // ... and this one's 0.6 above
        h.player.m_7678_(0, 0, -10, -90, 0);
        h.tick();
        h.client.frame(1f);
        h.client.frame(1f); // a frame picks before it renders: this pick sees the first frame's parts
        // The ray meets the pig it passes 0.2 above the feet, but it crosses no part, so the
        // crosshair result is not an entity hit.
        assertFalse(h.client.f_91077_ instanceof EntityHitResult, "the eye-level ray passes under the body, between the legs");

        // Turned the other way, toward high, the ray crosses that pig's body part, and the
        // crosshair resolves to high's client copy.
        h.player.m_7678_(0, 0, -10, 90, 0);
        h.tick();
        h.client.frame(1f);
        h.client.frame(1f);
        assertSame(onClient(high), ((EntityHitResult) h.client.f_91077_).m_82443_(), "the ray crosses its body");
    }
}
